/*
 * Supplies one image cell per banner entry to a list-style view. Each cell loads its picture from
 * the server address in Constants joined with the banner's relative path. The adapter reads the
 * caller's list directly, so its count and items follow that list's current contents.
 */
package com.lc.zhanchengs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lc.zhanchengs.R;
import com.lc.zhanchengs.bean.BannerBean;
import com.lc.zhanchengs.http.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	
	private Context mContext;
	private static final int[] ids = {
		R.drawable.index_banner_pic
	};
	private LayoutInflater mInflater;
	private List<BannerBean> bannerBeanList;

	public ImageAdapter(Context cxt,List<BannerBean> bannerBeanList){
		this.mContext = cxt;
		this.bannerBeanList=bannerBeanList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return bannerBeanList.size();
	}

	@Override
	public BannerBean getItem(int position) {
		return bannerBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled cell is reused when one is passed in; otherwise image_item is inflated without
	 * attaching it to the parent. Each call starts a new image load, so a reused cell shows the
	 * picture for its new position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = mInflater.inflate(R.layout.image_item, null);
		ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
		// This is plain string concatenation, so a null picture path becomes the text "null" at
		// the end of the address.
		ImageLoader.getInstance().displayImage(Constants.COMMON_URL1+bannerBeanList.get(position).getBannerPictureUrl(), imgView);
		return convertView;
	}

}
