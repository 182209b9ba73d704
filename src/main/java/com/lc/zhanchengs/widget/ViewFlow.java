package com.lc.zhanchengs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lc.zhanchengs.R;

/**
 * Banner carousel. It shows one adapter item at a time across its width; a horizontal swipe moves
 * to the neighbouring item, and the auto flow timer moves to the next one every time span, the
 * first following the last. Only the items within the side buffer of the current one are built.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Told of every switch to another item.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mCurrentIndex;
	// Adapter position of the first child; -1 while no children are built.
	private int mFirstPosition = -1;
	private int mSideBuffer;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private final Handler mHandler = new Handler();
	private final int mTouchSlop;
	private float mDownX;
	private float mLastMotionX;
	private boolean mDragging;

	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			// The move is skipped while dragging or when empty, but the timer is still posted
			// again.
			if (!mDragging && mAdapter != null && mAdapter.getCount() > 0) {
				// Past the last item, setSelection wraps to 0.
				setSelection(mCurrentIndex + 1);
			}
			// Reposts itself every time, so it runs until onDetachedFromWindow removes it.
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		fill();
	}

	public void setTimeSpan(long timeSpan) {
		// A new span applies from the next post; one already pending keeps its old delay.
		mTimeSpan = timeSpan;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
	}

	public void startAutoFlowTimer() {
		// Removed first, so a second start never runs two chains at once.
		mHandler.removeCallbacks(mAutoFlow);
		mHandler.postDelayed(mAutoFlow, mTimeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mAutoFlow);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mCurrentIndex = 0;
		// Reset to -1, so fill rebuilds even when the range matches the old adapter's.
		mFirstPosition = -1;
		fill();
	}

	@Override
	public View getSelectedView() {
		// The child index is the adapter position minus mFirstPosition.
		return mFirstPosition < 0 ? null : getChildAt(mCurrentIndex - mFirstPosition);
	}

	/**
	 * Moves to the item at position, taken modulo the item count, and tells the indicator.
	 */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		int count = mAdapter.getCount();
		// Java's % keeps the sign, hence adding count: with 4 items, 4 gives 0 and -1 gives 3.
		mCurrentIndex = (position % count + count) % count;
		fill();
		// Children sit at position × width, so scrolling shows the item. With width 0 before the
		// first layout, onLayout scrolls again.
		scrollTo(mCurrentIndex * getWidth(), 0);
		if (mIndicator != null) {
			// After fill, so getSelectedView finds the new child.
			mIndicator.onSwitched(getSelectedView(), mCurrentIndex);
		}
	}

	// Builds the children from mCurrentIndex - mSideBuffer to mCurrentIndex + mSideBuffer, unless
	// those are the ones already built.
	private void fill() {
		if (mAdapter == null) {
			return;
		}
		// Example: with side buffer 2 and 5 items, index 0 builds 0..2 and index 3 builds 1..4.
		int first = Math.max(0, mCurrentIndex - mSideBuffer);
		int last = Math.min(mAdapter.getCount() - 1, mCurrentIndex + mSideBuffer);
		// The child count is compared too, so a partly built range is rebuilt.
		if (first == mFirstPosition && last - first + 1 == getChildCount()) {
			return;
		}
		removeAllViewsInLayout();
		for (int i = first; i <= last; i++) {
			// No view is reused; every rebuild calls getView anew.
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout asks for no layout per child; one requestLayout follows the loop.
			addViewInLayout(child, -1, params, true);
		}
		mFirstPosition = first;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly this view's size.
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Placed by adapter position, not child index, so scrollX = mCurrentIndex × width
			// lands on the current item.
			int left = (mFirstPosition + i) * width;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
		// While dragging, the finger's scroll is kept.
		if (!mDragging) {
			scrollTo(mCurrentIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepts only once the finger has moved past the touch slop, so taps still reach
			// the children.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Set here as well, for moves that arrive without passing interception.
			mDragging = true;
			// The content follows the finger: a move to the right scrolls left.
			scrollBy((int) (mLastMotionX - ev.getX()), 0);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// A swipe of more than a quarter of the width moves to the neighbour, if there is one.
			float dx = ev.getX() - mDownX;
			int target = mCurrentIndex;
			// A swipe left goes to the next item. There is no wrap at either end. With width 720,
			// more than 180 px is needed.
			if (dx < -getWidth() / 4 && target < mAdapter.getCount() - 1) {
				target++;
			} else if (dx > getWidth() / 4 && target > 0) {
				target--;
			}
			if (target != mCurrentIndex) {
				setSelection(target);
			} else {
				// Too short a swipe, or one at an end, snaps back to the current item.
				scrollTo(mCurrentIndex * getWidth(), 0);
			}
			break;
		}
		// Every touch is consumed, so the flow keeps getting the later events of a gesture.
		return true;
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// The indicator gets every scroll, including drags.
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
