/*
 * Only the height spec is replaced in onMeasure; the width is measured by GridView as usual.
 */
package com.lc.zhanchengs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动页面中的GridView：高度为全部行的高度，所有条目都能显示
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 because MeasureSpec keeps the mode in the top two bits, so
		// Integer.MAX_VALUE itself would not fit the size field.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
