/*
 * A horizontally scrolling strip that builds one child per adapter item inside a single horizontal
 * LinearLayout and tracks one selected index. Every child shares one click listener, which reads
 * the position stored in the child's Tag, selects it and then notifies the OnItemClickListener.
 * Selecting scales the previous item back down and enlarges the new one. It then posts a message
 * that scrolls just enough to show the new item fully. Children are never removed, so a second
 * setAdapter call appends after the existing items.
 */
package com.lc.zhanchengs.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGallery extends HorizontalScrollView {
	private List<View> mViews = new ArrayList<View>(); // 视图集合
	private OnItemClickListener mItemClickListener; // 视图点击监听器
	private Context mContext; // 上下文
	private LinearLayout mLayout; // 存放视图层
	private LayoutInflater mInflater; // 用于创建视图
	private View.OnClickListener mClickListener; // 视图点击事件监听
	/**
	 * -1 means nothing is selected; from there selectNext moves to 0 and selectPrev stays put.
	 */
	private int selectedItemIndex = -1; // 被选中的视图序号
	private int defaultIndex = 0; // 默认的选中视图序号
	private int inoutTime =200; //动画时长
	private float scale = (float) 1.2;
	private Handler handler; //处理滚动事件
	private final static int SRCOLL_BY = 1;
	private final static int SRCOLL_TO = 2;

	private int adjust = -5;
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyGallery(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		defaultIndex = -1;
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		// The scroll is posted to this handler's queue instead of running inside selectItem. Only
		// SRCOLL_BY messages are acted on.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case SRCOLL_BY:
						scrollBy(msg.arg1, msg.arg2);
						break;
					default:
						break;
				}
			}
		};
		mClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast relies on setAdapter having set a Tag on every child.
				Integer position = ((Tag) (v.getTag())).position;
				selectItem(position);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(v, position);
				}
			}
		};
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}

	public void setAdapter(Adapter adapter) {
		if (mLayout == null) {
			mLayout = new LinearLayout(mContext);
			mLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLayout.setGravity(Gravity.CENTER_VERTICAL);
			// A HorizontalScrollView holds one direct child, so all items go into mLayout, which
			// is created only on the first call.
			super.addView(mLayout);
			mLayout.bringToFront();
		}

		// A null adapter adds no items but still creates the container.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// convertView is null, so the adapter builds a fresh view every time. Items whose view
			// is null are skipped.
			View view = adapter.getView(i, null, mLayout);
			if (view != null) {
				Tag tag = new Tag();
				// The Tag holds the strip position, not the adapter index. With three items where
				// item 1 gives no view, items 0 and 2 get positions 0 and 1. A second adapter
				// continues numbering from the current count.
				tag.position = mViews.size(); // 设置序号
				tag.object = adapter.getItem(i);
				view.setTag(tag);
				view.setOnClickListener(mClickListener);
				mViews.add(view);
				mLayout.addView(view);
			}
		}
	}

	public Object getItem(int position){
		if (position < 0 || position >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + position);
		}
		// Returns the adapter item captured when the view was added.
		return ((Tag)(mViews.get(position).getTag())).object;
	}
	public int getCurrentPostion() {
		return selectedItemIndex;
	}

	public View getCurrentView() {
		return getViewByPostion(selectedItemIndex);
	}

	public int getItemsCount() {
		return mViews.size();
	}

	public View getViewByPostion(int position) {
		if (position < 0 || position >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + position);
		}

		return mViews.get(position);
	}

	public void selectItem(Integer position) {
		if (position < 0 || position >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + position);
		}
		// Reselecting the current item does nothing: no animation and no scroll.
		if(position != selectedItemIndex) {
			if(selectedItemIndex != -1){
				// The old item's scaleOut kept it enlarged through fillAfter, and this animation
				// shrinks it back to normal size.
				mViews.get(selectedItemIndex).startAnimation(scaleIn(inoutTime));
			}
			mViews.get(position).startAnimation(scaleOut(inoutTime));
			selectedItemIndex = position;
			// arg1 carries the horizontal delta and arg2 is 0, so the strip never scrolls
			// vertically.
			Message msg = Message.obtain(handler, SRCOLL_BY, getScrollXByPosition(position), 0);
			msg.sendToTarget();
		}
	}

	// 计算使该视图完整可见所需的横向滚动距离
	private int getScrollXByPosition(int position) {
		if (position < 0 || position >= mViews.size()) {
			throw new IllegalArgumentException("Postion error:" + position);
		}
		// Child bounds are in content coordinates, so subtracting scrollX gives screen-relative
		// edges. They are the unscaled bounds and read 0 before layout.
		int itemleft = mViews.get(position).getLeft();
		int itemright = mViews.get(position).getRight();
		int x = getScrollX();
		int srcollx = 0;
		// With scrollX 100 and width 300, an item spanning 350 to 450 gives 450-100-300 = 50 to
		// scroll right. An item starting at 60 gives 60-100 = -40 to scroll left.
		if (itemleft - x < 0) {
			srcollx = itemleft - x;
		} else if (itemright - x <= getWidth()) {
			srcollx = 0;
		} else {
			srcollx = itemright - x - getWidth();
		}
		return srcollx;
	}
	public int selectNext() {
		// From -1 this selects item 0. At the last item nothing changes. Either way the returned
		// index is the one now selected.
		if (selectedItemIndex + 1 < mViews.size()) {
			selectItem(selectedItemIndex + 1);
		}
		return selectedItemIndex;
	}

	public int selectPrev() {
		// At index 0, or with nothing selected, nothing changes.
		if (selectedItemIndex > 0) {
			selectItem(selectedItemIndex - 1);
		}
		return selectedItemIndex;
	}
	
	/** 视图点击事件监听 */
	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}
	
	/** 用于保存选项视图的一些数据 */
	class Tag {
		int position; // 视图在容器View中的位置 ：第几个位置
		Object object; // 需要纪录的数据
	}
	
	private Animation scaleOut(long time)
	{
		// Grows from 1 to scale (1.2) around the view's centre over the given time. fillAfter
		// keeps the item enlarged after the animation ends.
		Animation scaleAnimation = new ScaleAnimation(1,scale,1, scale,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(time);//设置动画持续时间
		scaleAnimation.setFillAfter(true);

		return scaleAnimation;

	}
	
	private Animation scaleIn(long time)
	{
		// Shrinks from scale back to 1 around the centre. No fillAfter is needed because the end
		// state equals normal size.
		Animation scaleAnimation = new ScaleAnimation(scale,1,scale,1, 
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(time);//设置动画持续时间

		return scaleAnimation;

	}
}
