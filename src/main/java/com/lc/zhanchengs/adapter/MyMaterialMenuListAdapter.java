package com.lc.zhanchengs.adapter;

import android.content.Context;

import com.lc.zhanchengs.MaterialActivity;

/**
 * Left menu rows of MaterialActivity. The row at MaterialActivity.mPosition shows as selected.
 */
public class MyMaterialMenuListAdapter extends MyMenuListAdapter {

	public MyMaterialMenuListAdapter(Context context, String[] menuStr) {
		super(context, menuStr);
	}

	/**
	 * Read on every getView, so a new value shows only once the list redraws.
	 */
	@Override
	protected int selectedPosition() {
		return MaterialActivity.mPosition;
	}
}
