/*
 * Loads the hot and history search keywords when the screen opens and shows each as a tappable
 * label in one of two flow layouts. Tapping a label opens ProcessDetailActivity with that entry's
 * process flow id. Pressing the search button sends the typed keyword to the server. If the reply
 * holds any matches, SearchListActivity opens with the raw data JSON. Both requests run in
 * AsyncTasks that share the progress dialog and read the stored token from spUserInfo.
 */
package com.lc.zhanchengs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.zhanchengs.bean.SearchListInfo;
import com.lc.zhanchengs.bean.SerachInfo;
import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.util.TextUtil;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.lc.zhanchengs.view.ZFlowLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class SearchActivity extends BasisActivity {
	@ViewInject(R.id.ed_serach)
	EditText ed_serach;
	@ViewInject(R.id.btn_search)
	Button btn_search;
	@ViewInject(R.id.hot_search)
	ZFlowLayout hot_search;
	@ViewInject(R.id.history_search)
	ZFlowLayout history_search;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.topButton)
	LinearLayout topButton;
	/**
	 * Holds this activity for the dialog, toasts, intents and the TextViews built inside anonymous
	 * listeners.
	 */
	private Activity context;

	private CustomProgressDialog progressDialog;

	private SharedPreferences spUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Binds the @ViewInject fields, so it must run after setContentView and before initView
		// touches tv_title or topButton.
		ViewUtils.inject(this);
		context = this;
		// initView must come before initData, because initData shows progressDialog and its task
		// reads spUserInfo, and both are created in initView.
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		// When no token is stored, getString returns "" and the requests send an empty Token
		// value.
		spUserInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
		progressDialog = new CustomProgressDialog(context, "正在加载中...",
				R.anim.frame2);
		tv_title.setText("远山科技涂装工艺数据库平台");
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		progressDialog.show();
		new GetLabelTask().execute();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initEvent() {
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only non-empty text shows the dialog and starts a new search task. Empty input
				// shows a toast instead and sends no request.
				if(!TextUtil.isEmpty(ed_serach.getText().toString())){
					progressDialog.show();
					new GetSearchInfoTask().execute();
				}else{
					Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds one TextView per entry in each non-null, non-empty list. Each click handler finds its
	 * entry by the label's tag, so the third hot label (tag 2) opens
	 * getHotSearchList().get(2).getProcessFlowId().
	 */
	private void initLabel(final SerachInfo serachInfo) {
		if (serachInfo.getHotSearchList() != null
				&& serachInfo.getHotSearchList().size() > 0) {
			// One params object is shared by every label in this section: margins of 30 left and
			// top, 10 right and bottom.
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(30, 30, 10, 10);

			for (int i = 0; i < serachInfo.getHotSearchList().size(); i++) {

				final TextView textView = new TextView(context);
				// The loop index is stored as an Integer tag and read back through toString and
				// parseInt in the click handler.
				textView.setTag(i);
				textView.setTextSize(15);
				textView.setText(serachInfo.getHotSearchList().get(i)
						.getKeyword());
				textView.setPadding(24, 11, 24, 11);
				textView.setTextColor(getResources().getColor(
						R.color.search_text_color));
				textView.setBackgroundColor(getResources().getColor(
						R.color.search_label_color_hv));
				// addView appends, so calling initLabel again would add a second copy of every
				// label, since existing children are not removed.
				hot_search.addView(textView, params);
				
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ProcessDetailActivity.class);
						intent.putExtra("processID", serachInfo.getHotSearchList().get(Integer.parseInt(textView.getTag().toString())).getProcessFlowId());
						startActivity(intent);
					}
				});
			}
		}
		// Mirrors the hot section, using the history list and the history_search layout.
		if (serachInfo.getHistroySearchList() != null
				&& serachInfo.getHistroySearchList().size() > 0) {
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(30, 30, 10, 10);
			
			for (int i = 0; i < serachInfo.getHistroySearchList().size(); i++) {
				final TextView textView = new TextView(context);
				textView.setTag(i);
				textView.setTextSize(15);
				textView.setText(serachInfo.getHistroySearchList().get(i)
						.getKeyword());
				textView.setPadding(24, 11, 24, 11);
				textView.setTextColor(getResources().getColor(
						R.color.search_text_color));
				textView.setBackgroundColor(getResources().getColor(
						R.color.search_label_color_hv));
				history_search.addView(textView, params);
				
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ProcessDetailActivity.class);
						intent.putExtra("processID", serachInfo.getHistroySearchList().get(Integer.parseInt(textView.getTag().toString())).getProcessFlowId());
						startActivity(intent);
					}
				});
			}
		}
	}

	// 获取热词条和搜索历史
	class GetLabelTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Starts as "" so a failed request still returns a non-null string to onPostExecute.
			String result = "";
			try {
				NameValuePair token = new BasicNameValuePair("Token",
						spUserInfo.getString("token", ""));
				NameValuePair accessMode = new BasicNameValuePair("AccessMode",
						"0");
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(token);
				list.add(accessMode);

				// Runs off the main thread and posts Token and AccessMode "0" to
				// Constants.SearchList. Any exception is printed and "" is returned.
				result = HttpUtil.invoke(Constants.SearchList,
						list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog closes whether or not the reply parses.
			progressDialog.dismiss();
			// An empty string from a failed request passes this check and reaches the parser. A
			// JSONException is only printed, which leaves both layouts empty.
			if (result != null) {
				try {
					if (JSONParseUtil.parseRequseSuccess(result)) {
						SerachInfo serachInfo = JSONParseUtil
								.parseSerachInfo(JSONParseUtil
										.parseDataInfo(result));
						if (serachInfo != null) {
							initLabel(serachInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	class GetSearchInfoTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try {
				NameValuePair token = new BasicNameValuePair("Token",
						spUserInfo.getString("token", ""));
				NameValuePair accessMode = new BasicNameValuePair("AccessMode",
						"0");
				// The keyword is read from the EditText when the background work runs, not when
				// the button is clicked.
				NameValuePair keyword = new BasicNameValuePair("Keyword",
						ed_serach.getText().toString());
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(token);
				list.add(accessMode);
				list.add(keyword);

				result = HttpUtil.invoke(Constants.MatchList,
						list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				try {
					if (JSONParseUtil.parseRequseSuccess(result)) {
						List<SearchListInfo> list = JSONParseUtil.parseSearchListInfo(JSONParseUtil
										.parseDataInfo(result));
						if (list != null && list.size() > 0) {
							Intent intent = new Intent(context, SearchListActivity.class);
							// Calls parseDataInfo again and passes the raw data JSON string as
							// "searchList". The list parsed above is used only to test for
							// emptiness.
							intent.putExtra("searchList", JSONParseUtil
											.parseDataInfo(result));
							startActivity(intent);
						}else{
							Toast.makeText(context, "无搜索结果", Toast.LENGTH_SHORT).show();
						}

					} else {
						
						// When the server reports failure, the message taken from the reply by
						// GetResultMessage is shown as a toast.
						Toast.makeText(context, JSONParseUtil.GetResultMessage(result), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

}
