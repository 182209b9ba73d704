/*
 * Grid adapter over ProcessInfo entries: getView inflates gv_item, loads each flow's icon through
 * the shared ImageLoader from COMMON_URL1 plus the icon path, and shows the flow name. The list
 * can be swapped through notifyDataSetChanged(List), which replaces the reference and then asks
 * the grid to rebind.
 */
package com.lc.zhanchengs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhanchengs.R;
import com.lc.zhanchengs.bean.ProcessInfo;
import com.lc.zhanchengs.http.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid adapter for process flows. Each cell shows the flow's icon and name from one ProcessInfo.
 */
public class ProcessAdapter extends BaseAdapter {
	private Context context;
	private List<ProcessInfo> processInfo;
	private ImageLoader imageLoader;

	public ProcessAdapter(Context context, List<ProcessInfo> processInfo) {
		super();
		this.context = context;
		this.processInfo = processInfo;
		// getInstance returns the one shared loader, so every cell goes through the same loader
		// and its caches.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return processInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return processInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.gv_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
		// The icon path is relative; COMMON_URL1 supplies the host part, so a path "x.png" loads
		// COMMON_URL1 + "x.png".
		imageLoader.displayImage(Constants.COMMON_URL1
				+ processInfo.get(position).getProcessFlowIconUrl(), iv);
		name_tv.setText(processInfo.get(position).getProcessFlowName());
		return convertView;
	}

	/**
	 * Swaps in a new list and then redraws.
	 */
	public void notifyDataSetChanged(List<ProcessInfo> processInfo) {
		this.processInfo = processInfo;
		// Must follow the assignment; called first, the grid would rebind from the old list.
		notifyDataSetChanged();
	}
}
