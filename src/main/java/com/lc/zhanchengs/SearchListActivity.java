/*
 * Shows a grid of search results that arrive as a JSON string in the "searchList" intent extra.
 * initView parses that string once into searchListInfo, which both the inner adapter and the item
 * click listener then read. Tapping a cell opens one of three detail screens, chosen by the item's
 * type, and passes the item's id as "processID". The top bar button only finishes this screen.
 */
package com.lc.zhanchengs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhanchengs.bean.SearchListInfo;
import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;

/**
 * 搜索列表页
 * 
 */
public class SearchListActivity extends BasisActivity {

	@ViewInject(R.id.topButton)
	LinearLayout topButton;
	@ViewInject(R.id.process_gv)
	GridView process_gv;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	/**
	 * This activity, used as the Context for the progress dialog, for inflating grid cells and for
	 * building intents.
	 */
	private Activity context;
	private ImageLoader imageLoader;
	private SharedPreferences spUserInfo;
	private CustomProgressDialog progressDialog;
	/**
	 * Parsed results shared by MyAdapter and the click listener; left null if parsing throws.
	 */
	private List<SearchListInfo> searchListInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		ViewUtils.inject(this);
		// Must be set before initView, which hands it to the progress dialog.
		context = this;
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		spUserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		progressDialog = new CustomProgressDialog(context, "正在加载中...",
				R.anim.frame2);
		tv_title.setText("示例集团涂装工艺数据库平台");
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageLoader = ImageLoader.getInstance();
		String searchListStr = getIntent().getStringExtra("searchList");
		try {
			// If parsing throws a JSONException, the adapter is never attached and the grid stays
			// empty.
			searchListInfo = JSONParseUtil.parseSearchListInfo(searchListStr);
			process_gv.setAdapter(new MyAdapter());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		process_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type 1 opens ProcessDetailActivity and type 2 opens StyleProcessDetailActivity.
				// Any other value opens JiCaiDetailActivity, so type 0 or 3 both end up there.
				// Every branch passes the item id as "processID".
				if (searchListInfo.get(position).getType() == 1) {
					Intent intent = new Intent(context,
							ProcessDetailActivity.class);
					intent.putExtra("processID", searchListInfo.get(position)
							.getId());
					startActivity(intent);
				} else if (searchListInfo.get(position).getType() == 2) {
					Intent intent = new Intent(context,
							StyleProcessDetailActivity.class);
					intent.putExtra("processID", searchListInfo.get(position)
							.getId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							JiCaiDetailActivity.class);
					intent.putExtra("processID", searchListInfo.get(position)
							.getId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Serves cells straight from searchListInfo, and item ids are just positions.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchListInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return searchListInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates gv_item only when no recycled cell is given, but both child views are still
			// looked up on every call.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.gv_item, null);
			}
			ImageView imgView = (ImageView) convertView.findViewById(R.id.iv);
			TextView name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			// The image URL is Constants.COMMON_URL1 with the item's picture path appended.
			imageLoader.displayImage(
					Constants.COMMON_URL1
							+ searchListInfo.get(position).getPicture(),
					imgView);
			name_tv.setText(searchListInfo.get(position).getName());
			return convertView;
		}

	}

	@Override
	public void initTitle() {

	}

}
