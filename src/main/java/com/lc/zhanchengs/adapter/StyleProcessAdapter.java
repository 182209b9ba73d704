/*
 * Builds grid cells for style catalog entries, each showing a remote picture and a name from one
 * StyleProcessInfo. The shared ImageLoader instance is fetched once in the constructor and used
 * for every cell. Callers swap in new data through the list-taking notifyDataSetChanged, which
 * replaces the held list and then asks attached views to refresh.
 */
package com.lc.zhanchengs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhanchengs.R;
import com.lc.zhanchengs.bean.StyleProcessInfo;
import com.lc.zhanchengs.http.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StyleProcessAdapter extends BaseAdapter {
	private Context context;
	private List<StyleProcessInfo> styleProcessInfo;
	private ImageLoader imageLoader;

	public StyleProcessAdapter(Context context,
			List<StyleProcessInfo> styleProcessInfo) {
		super();
		this.context = context;
		this.styleProcessInfo = styleProcessInfo;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return styleProcessInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return styleProcessInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused when one is passed in; a new one is inflated from gv_item only
		// when none is.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.gv_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		TextView name_tv=(TextView) convertView.findViewById(R.id.name_tv);
		
		// The picture path is appended to the same server address the banner adapter uses.
		imageLoader.displayImage(Constants.COMMON_URL1+ styleProcessInfo.get(position)
				.getFurnitureSytleSecondaryCatalogPictureUrl(), iv);
		
		name_tv.setText(styleProcessInfo.get(position).getFurnitureSytleSecondaryCatalogName());
		return convertView;
	}
	/**
	 * The list is assigned before the refresh call so that the views read the new count and items
	 * when they re-query the adapter.
	 */
	public void notifyDataSetChanged(List<StyleProcessInfo> styleProcessInfo){
		this.styleProcessInfo=styleProcessInfo;
		notifyDataSetChanged();
	}
}
