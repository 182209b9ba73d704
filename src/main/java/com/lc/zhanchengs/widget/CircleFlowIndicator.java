/*
 * Indicator bound to a ViewFlow through setViewFlow; the item count is read from the flow's
 * adapter on every measure and draw, and is zero while no flow or adapter is set. onSwitched sets
 * the current index directly, while onScrolled derives it from the flow's horizontal scroll, so
 * the highlight follows a drag. Measuring and drawing share one geometry: circles of mRadius with
 * centres mSeparation apart, inset by padding plus one pixel.
 */
package com.lc.zhanchengs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lc.zhanchengs.R;

/**
 * One circle per item of the bound ViewFlow in a row; the current item's circle is drawn with the
 * active colour and type, the others with the inactive ones.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	// Values of the activeType and inactiveType attributes.
	private static final int STYLE_STROKE = 1;

	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	// Distance between the centres of two neighbouring circles.
	private final float mSeparation;
	private ViewFlow mViewFlow;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// Defaults are in pixels: radius 4 and separation four radii, 16, which leaves 8 pixels
		// between the edges of neighbouring circles.
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4);
		mSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, mRadius * 4);
		initPaint(mPaintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, 0));
		initPaint(mPaintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFF888888),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		a.recycle();
	}

	private static void initPaint(Paint paint, int color, int type) {
		paint.setColor(color);
		// Any type other than 1 gives a filled circle.
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
	}

	private int getCount() {
		return mViewFlow == null || mViewFlow.getAdapter() == null ? 0
				: mViewFlow.getAdapter().getCount();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		// The count depends on the new flow, so the size is measured again as well as redrawn.
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Skipped until the flow has a width, since a zero width gives no page index.
		if (mViewFlow.getWidth() > 0) {
			// Rounded to the nearest page: with a 400-pixel-wide flow, scroll 590 gives 1.475, so
			// item 1; scroll 610 gives 1.525, so item 2.
			mCurrent = Math.round((float) h / mViewFlow.getWidth());
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Example: radius 4, separation 16 and 3 items give ceil(8 + 2 * 16) + 2 = 42 pixels plus
		// padding; the 2 covers the one-pixel inset on each side that onDraw uses.
		int width = getPaddingLeft() + getPaddingRight()
				+ (count == 0 ? 0 : (int) Math.ceil(2 * mRadius + (count - 1) * mSeparation) + 2);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius) + 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The + 1 is the one-pixel inset that onMeasure's + 2 makes room for.
		float cx = getPaddingLeft() + mRadius + 1;
		float cy = getPaddingTop() + mRadius + 1;
		for (int i = 0; i < getCount(); i++) {
			canvas.drawCircle(cx + i * mSeparation, cy, mRadius,
					i == mCurrent ? mPaintActive : mPaintInactive);
		}
	}
}
