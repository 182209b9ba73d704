package com.lc.zhanchengs.adapter;

import android.content.Context;

import com.lc.zhanchengs.R;
import com.lc.zhanchengs.bean.SecondMenu;

import java.util.List;

/**
 * Grid adapter for the home screen's base material catalogs. Each cell shows the catalog name
 * without a picture.
 */
public class HomeMenuAdapter1 extends HomeMenuAdapter {

	public HomeMenuAdapter1(Context context, List<SecondMenu> menuList, int tabIndex) {
		super(context, menuList, tabIndex);
	}

	/**
	 * gv_item1 must also hold a name_tv TextView, which the inherited getView fills.
	 */
	@Override
	protected int itemLayout() {
		return R.layout.gv_item1;
	}
}
