/*
 * Shows one process flow fetched by its id. onCreate injects the views, then calls initView,
 * initEvent and initData in that order: initView reads the flow id, opens the saved user
 * preferences and builds the loading dialog; initEvent ties thumbnail taps to the pager; initData
 * shows the dialog and starts GetProcessDetailTask. The task sends the request off the main
 * thread, and its onPostExecute, back on the main thread, dismisses the dialog and passes a
 * successful reply's parsed detail to init. init binds pictureList to both the thumbnail gallery
 * and the full-size pager, and contentList to the step list.
 */
package com.lc.zhanchengs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.zhanchengs.bean.ColorImageInfo;
import com.lc.zhanchengs.bean.MachiningProcess;
import com.lc.zhanchengs.bean.ProcessDetailInfo;
import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.lc.zhanchengs.widget.MyGallery;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 工艺流程详细页
 * 
 */
public class ProcessDetailActivity extends BasisActivity {

	@ViewInject(R.id.topButton)
	LinearLayout topButton;
	@ViewInject(R.id.content_tv)
	TextView content_tv;
	@ViewInject(R.id.pager)
	ViewPager pager;
	@ViewInject(R.id.gallery)
	MyGallery gallery;
	@ViewInject(R.id.list_view)
	ListView list_view;

	/**
	 * The activity itself, kept so the inner adapters and the dialog can inflate views and build
	 * themselves from it.
	 */
	private Activity context;
	private SharedPreferences spUserInfo;
	private CustomProgressDialog progressDialog;
	private int processID;
	/**
	 * Read by both GalleryAdapter and ImagePagerAdapter through get(position), so thumbnail i and
	 * page i are always the same picture.
	 */
	private List<ColorImageInfo> pictureList = new ArrayList<ColorImageInfo>();
	private List<MachiningProcess> contentList = new ArrayList<MachiningProcess>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process_detail);
		// Fills the @ViewInject fields; it must run before initView, which already uses topButton.
		ViewUtils.inject(this);
		context = this;
		// initView must come before initData, because initData shows progressDialog and the task
		// sends processID, and initView sets both.
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		spUserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// A missing extra gives id 0, which is still sent to the server as "0".
		processID = getIntent().getIntExtra("processID", 0);
		// frame2 becomes the dialog image's background, and CustomProgressDialog.show starts it as
		// an AnimationDrawable.
		progressDialog = new CustomProgressDialog(context, "正在加载中...",
				R.anim.frame2);
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		progressDialog.show();
		// execute returns at once; the dialog shown above stays up until the task's onPostExecute
		// dismisses it.
		new GetProcessDetailTask().execute();
	}

	@Override
	public void initEvent() {
		// 选中下方的缩略图时，大图翻到同一张
		gallery.setOnItemClickListener(new MyGallery.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Because gallery and pager read the same list, a thumbnail's position is also the
				// index of its full-size page.
				pager.setCurrentItem(position);
			}
		});
	}

	@Override
	public void initTitle() {

	}

	class GetProcessDetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg) {
			// Stays "" if building the request or HttpUtil.invoke throws, so onPostExecute still
			// runs and dismisses the dialog.
			String resultStr = "";
			try {
				// The token saved under "token" in UserInfo, or "" when none has been saved.
				NameValuePair token = new BasicNameValuePair("Token",
						spUserInfo.getString("token", ""));
				NameValuePair accessMode = new BasicNameValuePair("AccessMode",
						"0");
				NameValuePair processId = new BasicNameValuePair(
						"ProcessFlowId", processID + "");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(token);
				nameValuePairs.add(accessMode);
				nameValuePairs.add(processId);
				resultStr = HttpUtil.invoke(Constants.GetProcessFlow, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any parsing, so a failed or refused reply still clears the dialog.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				try {
					// Only a reply that JSONParseUtil reports as successful reaches init;
					// otherwise the views keep their empty state.
					if (JSONParseUtil.parseRequseSuccess(result)) {
						init(JSONParseUtil.parseProcessDetailInfo(JSONParseUtil
								.parseDataInfo(result)));
					}
				} catch (JSONException e) {
					// A malformed reply is logged and the screen is left as it was.
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Binds one fetched detail to the views. The picture views get adapters only for a non-null,
	 * non-empty picture list; the step list gets one whenever the list is non-null.
	 */
	public void init(ProcessDetailInfo processDetailInfo) {
		content_tv.setText(processDetailInfo.getName());
		if (processDetailInfo.getItemPictures() != null
				&& processDetailInfo.getItemPictures().size() > 0) {
			// The field is replaced, not filled, so the two adapters created next read this same
			// list object.
			pictureList = processDetailInfo.getItemPictures();
			gallery.setAdapter(new GalleryAdapter());
			pager.setAdapter(new ImagePagerAdapter());
			// Asks the gallery to select item 0, in step with the pager, which starts on page 0.
			gallery.selectItem(0);
		}
		if (processDetailInfo.getItemContents() != null) {
			contentList = processDetailInfo.getItemContents();
			// An empty but non-null step list still gets an adapter and shows zero rows.
			list_view.setAdapter(new ContentAdapter());
		}
	}

	/** 缩略图 */
	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictureList.size();
		}

		@Override
		public Object getItem(int position) {
			return pictureList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, so only the image is reset below.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_gallery, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// Thumbnails use getPictureUrl, while pages use getColorPictureUrl; both are appended
			// to COMMON_URL1.
			ImageLoader.getInstance().displayImage(
					Constants.COMMON_URL1 + pictureList.get(position).getPictureUrl(),
					image);
			return convertView;
		}
	}

	/** 大图 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictureList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// matches a page to its view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is made for each page the pager asks for; destroyItem removes it again
			// when the page goes out of range.
			ImageView imageView = (ImageView) View.inflate(context,
					R.layout.item_pager_image, null);
			ImageLoader.getInstance().displayImage(
					Constants.COMMON_URL1 + pictureList.get(position).getColorPictureUrl(),
					imageView);
			// The page must be in the container before it is returned, or the pager has nothing to
			// show for it.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the page view itself, so it can be removed directly.
			container.removeView((View) object);
		}
	}

	/** 工序 */
	class ContentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contentList.size();
		}

		@Override
		public Object getItem(int position) {
			return contentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.process_list_item, null);
			}
			TextView process_name_tv = (TextView) convertView
					.findViewById(R.id.process_name_tv);
			TextView tvAcceptStation = (TextView) convertView
					.findViewById(R.id.tvAcceptStation);
			MachiningProcess process = contentList.get(position);
			process_name_tv.setText(process.getContentName());
			// Six labelled lines in one TextView; a null field prints as "null" through string
			// concatenation.
			tvAcceptStation.setText("施工材料：" + process.getMaterial()
					+ "\n施工方法：" + process.getJobPractice()
					+ "\n施工粘度：" + process.getConstructionViscosity()
					+ "\n网涂尺寸：" + process.getNetCoatingSize()
					+ "\n干燥时间：" + process.getDryingTime()
					+ "\n操作提示：" + process.getOperationTip());
			return convertView;
		}
	}
}
