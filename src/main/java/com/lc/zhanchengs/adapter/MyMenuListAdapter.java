/*
 * List adapter over a fixed array of menu labels; each row's highlight is recomputed in getView
 * from the static position that selectedPosition returns, so after that value changes the list
 * must be redrawn before the highlight moves.
 */
package com.lc.zhanchengs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.zhanchengs.MenuActivity;
import com.lc.zhanchengs.R;

/**
 * Left menu rows of MenuActivity. The row at MenuActivity.mPosition shows as selected.
 */
public class MyMenuListAdapter extends BaseAdapter {
	private Context context;
	private String[] menuStr;

	public MyMenuListAdapter(Context context, String[] menuStr) {
		super();
		this.context = context;
		this.menuStr = menuStr;
	}

	@Override
	public int getCount() {
		return menuStr.length;
	}

	@Override
	public Object getItem(int position) {
		return menuStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.menu_list_item, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(menuStr[position]);
		// Set on every bind, recycled rows included, so a reused row cannot keep an earlier
		// highlight: the selected row gets white, the others main_back_color.
		boolean selected = position == selectedPosition();
		tv.setSelected(selected);
		tv.setBackgroundColor(context.getResources().getColor(
				selected ? R.color.white : R.color.main_back_color));
		return convertView;
	}

	/**
	 * MyMaterialMenuListAdapter overrides this to read MaterialActivity.mPosition instead.
	 */
	protected int selectedPosition() {
		return MenuActivity.mPosition;
	}
}
