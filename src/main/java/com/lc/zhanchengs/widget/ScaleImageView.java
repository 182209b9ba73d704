/*
 * An ImageView drawn through its image matrix that the user can pinch to zoom and drag with one
 * finger. The first onDraw stores the starting matrix in mSavedMatrix. A double tap restores it,
 * and so does lifting a finger from a two-finger gesture while the image fits inside the view.
 * Each onTouch reads the current translation and scale from the matrix to work out the displayed
 * image size. It then moves between NONE, DRAG and ZOOM: two-finger moves rescale by a fixed step
 * around the pinch midpoint, and one-finger moves translate the image through setLocation.
 * Confirmed single taps go to performClick through a GestureDetector.
 */
package com.lc.zhanchengs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Description: 支持缩放拖动的ImageView
 */
public class ScaleImageView extends ImageView implements View.OnTouchListener
{
	private static final String TAG = ScaleImageView.class.getCanonicalName();
	
	/**
	 * Each qualifying pinch move event scales by 1.05 or 0.95, however far the fingers moved.
	 */
	private float scale = (float) 0.05; //每次放大多少倍
	private GestureDetector mTapDetector;
	/**
	 * -1 means the starting scale has not been captured yet; onDraw checks for it.
	 */
	private float mOldScaleX = -1;//初始的缩放倍数
	private float mOldScaleY = -1;


	private Matrix mSavedMatrix = new Matrix();//初始的状态
	/**
	 * Pivot for zooming, captured when the second finger goes down and not updated while pinching.
	 */
	private PointF MidPoint = new PointF(0, 0);
	
    private float beforeLenght, afterLenght;// 两触点距离
    
    static final int NONE = 0;//初始状态
    static final int DRAG = 1;//拖拽
    static final int ZOOM = 2;//缩放
    private static final int CLICK_DISTANCE = 5;
    
    int mode = NONE;
    private int mImagePosition = 0;
    private int mImageCount = 1;
    private PointF first = new PointF();
    private PointF second = new PointF();
    /**
     * Time of the last two-finger lift. One-finger events within 100 ms of it are ignored, so the
     * remaining finger does not start a drag.
     */
    private long multiTouchUpTime = 0;

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// MATRIX scale type makes ImageView draw with the image matrix set here instead of fitting
		// the image itself.
		setScaleType(ScaleType.MATRIX);
		Matrix matrix = new Matrix();
		setImageMatrix(matrix);
        setAdjustViewBounds(true);
        setOnTouchListener(this);
		mTapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setImageMatrix(mSavedMatrix);
				invalidate();
				return true;
			}
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				ScaleImageView.this.performClick();
				// Returning false leaves the single tap otherwise unhandled; only the click is
				// fired.
				return false;
			}
		});
	}

	/**
	 * 移动图片
	 * 
	 * @param first 上一次的位置
	 * @param second 当前的位置
	 */
	public void setLocation(PointF first, PointF second) {
		Matrix matrix = getImageMatrix();
		if (matrix == null) {
			matrix = new Matrix();
		}
		// postTranslate adds the finger movement after the existing scale, so a drag of 20 px
		// moves the image 20 px on screen at any zoom.
		matrix.postTranslate(second.x - first.x, second.y - first.y);
		setImageMatrix(matrix);
		invalidate();
	}

	public void setScale(final int flag, MotionEvent event) {
		Matrix matrix = getImageMatrix();
		if (matrix == null) {
			matrix = new Matrix();
		}
		
		// flag 1 gives a factor of 1.05 and flag -1 gives 0.95, about the pinch midpoint. Three
		// zoom-in steps from scale 1 reach about 1.158.
		matrix.postScale(flag * scale + 1, flag * scale + 1, MidPoint.x, MidPoint.y);
		setImageMatrix(matrix);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs on the first draw only, so the saved state is whatever matrix was in place when the
		// view first drew.
		if(mOldScaleX == -1) {
			float[] f = new float[9];
			Matrix m = getImageMatrix();
			m.getValues(f); // 图片当前矩阵
			mOldScaleX = f[Matrix.MSCALE_X];
			mOldScaleY = f[Matrix.MSCALE_Y];

			mSavedMatrix.set(m);
		}

	}
    /**
     * 计算两点间距离
     * @return 距离
     */
    public float spacing(MotionEvent event) {
       // Needs two pointers in the event; getX(1) throws when only one is down.
       float x = event.getX(0) - event.getX(1);
       float y = event.getY(0) - event.getY(1);
       return FloatMath.sqrt(x * x + y * y);
    }
    
    /**
     * 计算两点中点坐标
     * @return 中点
     */
    public PointF getMidPoint(MotionEvent event) {
    	float x = event.getX(0) + event.getX(1);
    	float y = event.getY(0) + event.getY(1);
    	return new PointF(x / 2, y / 2);
    }
    
    /**
     * 获取当前的缩放比
     */
    public float getCurrentScaleX() {
    	float[] f = new float[9];
		Matrix m = getImageMatrix();
		m.getValues(f); // 图片当前矩阵
		return f[Matrix.MSCALE_X];
    }
    
    /**
     * 设置图片位置信息
     * @param position 当前图片位置
     * @param count 图片数量
     */
    public void setImagePosition(int position, int count) {
    	mImagePosition = position;
    	mImageCount = count;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG, "onTouch:" + event.toString());
		boolean ret = false;
		// With no drawable nothing is consumed, so the touch goes on to other handlers.
		if (getDrawable() == null) {
			return ret;
		}

		// Every event reaches the tap detector before mode handling, so double taps are seen even
		// during a drag.
		mTapDetector.onTouchEvent(event);

		Rect bitmapRect = getDrawable().getBounds();//获得图片区域
		float imageW = getWidth();//当前控件区域
		float imageH = getHeight();
		
		float[] f = new float[9];
		Matrix m = getImageMatrix();
		m.getValues(f); // 图片当前矩阵 f
		float x = f[Matrix.MTRANS_X]; //当前平移距离
		float y = f[Matrix.MTRANS_Y];
		float scalex = f[Matrix.MSCALE_X]; // 当前缩放比
		float scaley = f[Matrix.MSCALE_Y];
		// Displayed size is the drawable bounds times the current scale. A 400 px wide drawable at
		// scale 1.5 shows 600 px wide.
		float ix = bitmapRect.width() * scalex;
		float iy = bitmapRect.height() * scaley;
		Log.d(TAG, "onTouch current matrix:" + m.toString());
		Log.d(TAG, "onTouch current:" + ix + "/" + iy + "/" + imageW + "/" + imageH);

		int pointerCount = event.getPointerCount();
		// Only events with exactly two pointers zoom; three or more pointers are ignored.
		if (pointerCount == 2) {
			// ACTION_MASK strips the pointer-index bits, so pointer down and up match whichever
			// finger changed.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {//  双点
			case MotionEvent.ACTION_POINTER_DOWN:
                MidPoint = getMidPoint(event);
				// pointer 2 处于按下状态， 且 pointer 1 未被其他事件占用，则进入缩放模式
                beforeLenght = spacing(event);
                mode = ZOOM;
                ret = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                multiTouchUpTime = System.currentTimeMillis();
                
              //图片尺寸小于等于该容器时，重置图片到初始状态
                if(ix <= imageW && iy <= imageH) {
                	Log.d(TAG, "onTouch reset oldmatrix:" + mSavedMatrix.toString());
        			setImageMatrix(mSavedMatrix);
        			invalidate();
                }
                break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
                    afterLenght = spacing(event);//两指滑动距离
                    float gapLenght = afterLenght - beforeLenght;
                    // beforeLenght follows the last move, so each move compares against the
                    // previous spacing, not against the starting spacing.
                    if (gapLenght != 0) {
                        if(gapLenght > 0) {
                        	setScale(1, event);//放大
                        }
                        else {
                        	setScale(-1, event);//缩小
                        }
                        beforeLenght = afterLenght;
                        ret = true;
                    }
                }
				break;
			}
		} else if (pointerCount == 1 && (System.currentTimeMillis() - multiTouchUpTime) > 100) //单指
		{
			multiTouchUpTime = 0;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				first.set(event.getX(), event.getY());//第一次移动点位置
				second.set(event.getX(), event.getY());
				ret = true;
				// 若图片当前大小大于控件大小
				if (ix > imageW + 10 || iy > imageH + 10)//缩放并移动之后，图片依然大于控件
                    mode = DRAG;//拖拽模式                 
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The result is true when the finger moved less than CLICK_DISTANCE from where it
				// went down. In DRAG it is also true when a horizontal swipe of more than 10 px
				// ends near the image edge it moves toward.
				ret = false;
				// 滑动的距离
				float xd = event.getX() - first.x;
				float yd = event.getY() - first.y;
				float distance = (float) Math.sqrt(xd * xd + yd * yd);
				if (distance < CLICK_DISTANCE) {
					// 移动距离在点击范围内
					ret = true;
				}
				
				
				//判断是否是左右拖动滑动图片
				if (mode == DRAG) {
					// 拖动手势
					float fx = event.getX();
					if(fx < first.x - 10) {
						// 向左拖动到图片右侧边缘附近
						if(x + ix > imageW - 200) {
							ret = true;
						}
					}
					else if(fx > first.x + 10) {
						// 向右拖动到图片左侧边缘附近
						if(x < 200) {
							ret = true;
						}
					}
				}
				mode = NONE;	
				break;
			case MotionEvent.ACTION_MOVE:
				// pointer 1 处于按下状态， 且 pointer 1 未被其他事件占用，则进入移动模式
				// 且图片边框未超过容器
				if (mode == DRAG) {
					float fx = event.getX();
					float fy = event.getY();
					// When the image is narrower than the view and lies wholly inside it, fx is
					// pinned to the last point, giving a zero horizontal delta.
					if (ix  <= imageW + 1) {
						// 图片宽度小于容器宽度，不允许左右移动
						if(x > 0 && (x + ix < imageW + 1)) {
							fx = second.x;
						}
					}
					if (iy <= imageH + 1) {
						// 图片高度小于容器高度，不允许上下移动
						if(y > 0 && (y + iy < imageH + 1)) {
							fy = second.y;
						}
					}
					// 控制平移图片
					setLocation(second, new PointF(fx, fy));
					// 记录上一次移动位置
					second.set(event.getX(), event.getY());
					ret = true;
				}
				break;
			}
		}
		return ret;
	}
	
	  private Animation scaleOld(long time)
		{
			// Animates from 1 to the scale captured on first draw around the view's centre.
			// fillAfter keeps that end state.
			Animation scaleAnimation = new ScaleAnimation(1,mOldScaleX,1, mOldScaleY,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(time);//设置动画持续时间
			scaleAnimation.setFillAfter(true);

			return scaleAnimation;

		}
}
