/*
 * Home screen. onCreate wires the views, then initData starts GetBannerTask, which posts the
 * stored token and access mode and hands the parsed HomeBean to initBanner. initBanner fills the
 * banner carousel and builds adapters for three grids from the industry, style and base material
 * catalog lists. The three tab buttons set tabIndex to 1, 2 or 3, show the matching grid and hide
 * the other two. Each grid's item click starts the next screen with tabIndex and the catalog id of
 * the clicked entry, read from the list that backs that grid.
 */
package com.lc.zhanchengs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lc.zhanchengs.adapter.HomeMenuAdapter;
import com.lc.zhanchengs.adapter.HomeMenuAdapter1;
import com.lc.zhanchengs.adapter.ImageAdapter;
import com.lc.zhanchengs.bean.BannerBean;
import com.lc.zhanchengs.bean.HomeBean;
import com.lc.zhanchengs.bean.SecondMenu;
import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.ActivityElementArrayUtils;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.view.CustomDialog;
import com.lc.zhanchengs.view.MyGridView;
import com.lc.zhanchengs.widget.CircleFlowIndicator;
import com.lc.zhanchengs.widget.ViewFlow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class MainActivity extends BasisActivity {

	private Activity context;
	@ViewInject(R.id.viewflow)
	ViewFlow viewflow;
	@ViewInject(R.id.viewflowindic)
	CircleFlowIndicator viewflowindic;

	@ViewInject(R.id.hy_tab)
	Button hy_tab;
	@ViewInject(R.id.fg_tab)
	Button fg_tab;
	@ViewInject(R.id.jc_tab)
	Button jc_tab;

	/**
	 * Holds the three tab buttons so initTab can update them together, given the id of the chosen
	 * one.
	 */
	private ActivityElementArrayUtils btnElement;
	@ViewInject(R.id.hy_gv)
	MyGridView hy_gv;
	@ViewInject(R.id.fg_gv)
	MyGridView fg_gv;
	@ViewInject(R.id.jc_gv)
	MyGridView jc_gv;

	@ViewInject(R.id.search_ib)
	LinearLayout search_ib;

	/**
	 * These lists are null until initBanner runs; the grids have no adapter before then, so they
	 * have no items and their item click listeners cannot fire.
	 */
	private List<SecondMenu> sytleList;
	private List<SecondMenu> industryList;
	private List<SecondMenu> baseMaterialList;

	private SharedPreferences spUserInfo;

	/**
	 * Current tab: 1 for the industry grid (hy_gv), 2 for the style grid (fg_gv), 3 for the base
	 * material grid (jc_gv); starts at 1.
	 */
	private int tabIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		context = this;
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		spUserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		btnElement = new ActivityElementArrayUtils();
		btnElement.addAllElements(Button.class, context, new int[] {
				R.id.hy_tab, R.id.fg_tab, R.id.jc_tab });
		search_ib.setFocusable(true);
		search_ib.setFocusableInTouchMode(true);
		search_ib.requestFocus();
	}

	/**
	 * The xUtils annotation binds this one method as the click handler of the search box and the
	 * three tabs; each tab case sets tabIndex, updates the buttons and leaves only its own grid
	 * visible.
	 */
	@OnClick({ R.id.search_ib, R.id.hy_tab, R.id.fg_tab, R.id.jc_tab })
	public void setViewOnClick(View v) {
		switch (v.getId()) {
		case R.id.search_ib:
			Intent intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;

		case R.id.hy_tab:
			tabIndex = 1;
			initTab(R.id.hy_tab);
			hy_gv.setVisibility(View.VISIBLE);
			fg_gv.setVisibility(View.GONE);
			jc_gv.setVisibility(View.GONE);
			break;

		case R.id.fg_tab:
			tabIndex = 2;
			initTab(R.id.fg_tab);
			hy_gv.setVisibility(View.GONE);
			fg_gv.setVisibility(View.VISIBLE);
			jc_gv.setVisibility(View.GONE);
			break;

		case R.id.jc_tab:
			tabIndex = 3;
			initTab(R.id.jc_tab);
			hy_gv.setVisibility(View.GONE);
			fg_gv.setVisibility(View.GONE);
			jc_gv.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	public void initTab(int index) {
		btnElement.setButtonsEnable(index);
	}

	@Override
	public void initData() {
		new GetBannerTask().execute();
	}

	@Override
	public void initEvent() {

		hy_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, MenuActivity.class);
				intent.putExtra("tabIndex", tabIndex);
				// position indexes industryList, the same list that built hy_gv's adapter.
				intent.putExtra("id", industryList.get(position).getCatalogId());
				startActivity(intent);
			}
		});

		fg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, MenuActivity.class);
				intent.putExtra("tabIndex", tabIndex);
				intent.putExtra("selectPosition", position);
				intent.putExtra("id", sytleList.get(position).getCatalogId());
				// The style grid also passes the click position and the whole style list, so the
				// next screen receives every style entry.
				intent.putExtra("sytleList", (Serializable) sytleList);
				startActivity(intent);
			}
		});

		jc_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Base material entries open MaterialActivity rather than MenuActivity, passing
				// the position and catalog id.
				Intent intent = new Intent(context, MaterialActivity.class);
				intent.putExtra("tabIndex", tabIndex);
				intent.putExtra("selectPosition", position);
				intent.putExtra("id",
						baseMaterialList.get(position).getCatalogId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initTitle() {

	}

	public void initBanner(HomeBean homeBean) {
		List<BannerBean> bannerBeanList = homeBean.getBanners();
		// The carousel is set up only when there is at least one banner; the catalog lists below
		// are loaded either way.
		if (bannerBeanList != null && bannerBeanList.size() > 0) {
			viewflow.setAdapter(new ImageAdapter(context, bannerBeanList));
			viewflow.setmSideBuffer(bannerBeanList.size());
			viewflow.setFlowIndicator(viewflowindic);
			viewflow.setTimeSpan(4500);
			viewflow.setSelection(3000);
			viewflow.startAutoFlowTimer();

			// The indicator dots are shown only when there is more than one banner.
			if (bannerBeanList.size() > 1) {
				viewflowindic.setVisibility(View.VISIBLE);
			} else {
				viewflowindic.setVisibility(View.GONE);
			}
		}
		industryList = homeBean.getIndustryCatalogs();
		sytleList = homeBean.getFurnitureSytleCatalogs();
		baseMaterialList = homeBean.getBaseMaterialCatalogs();
		if (industryList != null && industryList.size() > 0) {
			// Each adapter receives tabIndex as it is when the reply arrives, which is 1 unless
			// the user switched tabs while the request was running.
			hy_gv.setAdapter(new HomeMenuAdapter(context, industryList,tabIndex));
		}
		if (sytleList != null && sytleList.size() > 0) {
			fg_gv.setAdapter(new HomeMenuAdapter(context, sytleList,tabIndex));
		}
		if (baseMaterialList != null && baseMaterialList.size() > 0) {
			jc_gv.setAdapter(new HomeMenuAdapter1(context, baseMaterialList,tabIndex));
		}
	}

	class GetBannerTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			// Starts as "" and is returned unchanged if the request throws.
			String result = "";
			try {
				NameValuePair params_token = new BasicNameValuePair("Token",
						spUserInfo.getString("token", ""));
				NameValuePair params_accessMode = new BasicNameValuePair(
						"AccessMode", "0");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(params_token);
				params.add(params_accessMode);
				result = HttpUtil.invoke(Constants.HomeList, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					boolean requse_status = JSONParseUtil
							.parseRequseSuccess(result);
					// Only a reply flagged as successful is parsed into a HomeBean; a
					// JSONException is printed and leaves the banner and grids unfilled.
					if (requse_status) {
						String data = JSONParseUtil.parseDataInfo(result);
						HomeBean homeBean = JSONParseUtil
								.parseHomeBean(data);
						initBanner(homeBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(context, "连接失败，请检查网络...", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows the CustomDialog and consumes the event instead of closing
		// the screen; repeats and other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CustomDialog dia = new CustomDialog(this, R.style.mystyle,
					R.layout.customdialog);
			dia.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
