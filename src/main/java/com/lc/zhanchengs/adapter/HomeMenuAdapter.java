/*
 * Grid adapter over a list of SecondMenu catalogs; getView inflates whatever layout itemLayout
 * returns and writes the catalog name, so HomeMenuAdapter1 changes the cell look only by
 * overriding that hook.
 */
package com.lc.zhanchengs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.zhanchengs.R;
import com.lc.zhanchengs.bean.SecondMenu;

import java.util.List;

/**
 * Grid adapter for the home screen's industry and style catalogs. Each cell shows the catalog
 * name.
 */
public class HomeMenuAdapter extends BaseAdapter {
	private Context context;
	private List<SecondMenu> menuList;

	public HomeMenuAdapter(Context context, List<SecondMenu> menuList, int tabIndex) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so its later changes show once the adapter is
		// told to redraw.
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps the layout it was first inflated with; itemLayout is consulted
		// only for a new cell.
		if (convertView == null)
			convertView = View.inflate(context, itemLayout(), null);
		TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
		name_tv.setText(menuList.get(position).getCatalogName());
		return convertView;
	}

	/**
	 * Any returned layout must contain a TextView with id name_tv, since getView looks it up
	 * unchecked.
	 */
	protected int itemLayout() {
		return R.layout.gv_item;
	}
}
