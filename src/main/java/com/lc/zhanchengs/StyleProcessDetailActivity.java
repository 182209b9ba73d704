/*
 * Shows the detail of one catalog item whose id arrives as the "processID" extra. An AsyncTask
 * posts the stored token, AccessMode "0" and that id to the FurnitureSytleSecondaryCatalogItem
 * endpoint; on success the first picture and the text are put on the page. The home button can be
 * dragged around the screen, and its touch and click listeners share the clickormove flag so that
 * a drag does not also navigate home. Tapping the picture opens a full image screen and passes the
 * thumbnail's screen position and size. initView must run before initData, because initData shows
 * the dialog that initView builds.
 */
package com.lc.zhanchengs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhanchengs.bean.StyleDetailInfo;
import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 行业工艺详细页
 * 
 */
public class StyleProcessDetailActivity extends BasisActivity {

	@ViewInject(R.id.ll_home)
	LinearLayout ll_home;
	@ViewInject(R.id.topButton)
	LinearLayout topButton;
	@ViewInject(R.id.search_ib)
	LinearLayout search_ib;
	@ViewInject(R.id.iv_detail)
	ImageView iv_detail;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_content)
	TextView tv_content;

	private Activity context;
	private SharedPreferences spUserInfo;
	private CustomProgressDialog progressDialog;
	/**
	 * Defaults to 0 when the extra is missing and is sent to the server as it is.
	 */
	private int processID;
	/**
	 * Stays null until a successful response is parsed; the picture click handler checks for this.
	 */
	private StyleDetailInfo styleDetailInfo;

	/**
	 * Raw screen position of the last ACTION_DOWN on the home button, compared at ACTION_UP to
	 * tell a tap from a drag.
	 */
	private int downX;
	private int downY;
	/**
	 * Bounds for clamping the drag. screenHeight starts as the display height and is replaced by
	 * the content view's measured height on the first pre-draw.
	 */
	private int screenWidth;
	private int screenHeight;
	private View content;
	private boolean hasMeasured = false;
	/**
	 * True when the last gesture on the home button moved at most 5 pixels on each axis.
	 */
	private boolean clickormove = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_detail);
		ViewUtils.inject(this);
		context = this;
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		spUserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		processID = getIntent().getIntExtra("processID", 0);
		progressDialog = new CustomProgressDialog(context, "正在加载中...",
				R.anim.frame2);
		// Makes the search button focusable in touch mode and gives it the initial focus.
		search_ib.setFocusable(true);
		search_ib.setFocusableInTouchMode(true);
		search_ib.requestFocus();
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initMoveButton();
	}

	@Override
	public void initData() {
		progressDialog.show();
		new GetProcessDetailTask().execute();
	}

	class GetProcessDetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg) {
			// Any exception while building or sending the request is printed, and the empty string
			// is returned.
			String resultStr = "";
			try {
				NameValuePair token = new BasicNameValuePair("Token",
						spUserInfo.getString("token", ""));
				NameValuePair accessMode = new BasicNameValuePair("AccessMode",
						"0");
				NameValuePair processId = new BasicNameValuePair(
						"FurnitureSytleSecondaryCatalogId", processID + "");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(token);
				nameValuePairs.add(accessMode);
				nameValuePairs.add(processId);
				resultStr = HttpUtil.invoke(Constants.FurnitureSytleSecondaryCatalogItem, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismisses the dialog only if it is still showing, before any parsing happens.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				try {
					boolean requseSuccess = JSONParseUtil
							.parseRequseSuccess(result);
					// The detail is parsed and shown only when parseRequseSuccess reports success;
					// otherwise the page stays unfilled.
					if (requseSuccess) {
						String dataStr = JSONParseUtil.parseDataInfo(result);
						styleDetailInfo = JSONParseUtil
								.parseStyleDetailInfo(dataStr);
						init(styleDetailInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void init(StyleDetailInfo styleDetailInfo) {
		// Only the first picture is shown, and the text is set only when the picture list is
		// non-empty. The two leading ideographic spaces indent the paragraph.
		if (styleDetailInfo.getFurnitureSytleSecondaryPictures() != null
				&& styleDetailInfo.getFurnitureSytleSecondaryPictures().size() > 0) {
			ImageLoader.getInstance().displayImage(
					Constants.COMMON_URL1
							+ styleDetailInfo
									.getFurnitureSytleSecondaryPictures()
									.get(0), iv_detail);
			tv_content.setText("　　"
					+ styleDetailInfo.getFurnitureSytleSecondaryContent());
		}
	}

	@Override
	public void initEvent() {
		ll_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A drag ends with clickormove false, so releasing the button after moving it does
				// not leave the page.
				if (clickormove) {
					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		search_ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
			}
		});
		iv_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 详情未加载或没有图片时不打开大图
				if (styleDetailInfo == null
						|| styleDetailInfo.getFurnitureSytleSecondaryPictures() == null
						|| styleDetailInfo.getFurnitureSytleSecondaryPictures().size() == 0) {
					return;
				}
				Intent intent = new Intent(context,
						SpaceImageDetailActivity.class);
				// The thumbnail's on-screen coordinates and size are sent along with the full
				// image URL. overridePendingTransition(0, 0) then turns off the default window
				// animation.
				int[] location = new int[2];
				iv_detail.getLocationOnScreen(location);
				intent.putExtra(
						"imageUrl",
						Constants.COMMON_URL1
								+ styleDetailInfo
										.getFurnitureSytleSecondaryPictures()
										.get(0));
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", iv_detail.getWidth());
				intent.putExtra("height", iv_detail.getHeight());
				startActivity(intent);
				StyleProcessDetailActivity.this.overridePendingTransition(0, 0);
			}
		});
	}

	public void initMoveButton() {
		content = getWindow().findViewById(android.R.id.content);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		ViewTreeObserver vto = content.getViewTreeObserver();
		// Runs before every frame but measures only once; returning true lets the frame draw.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					screenHeight = content.getMeasuredHeight();
					hasMeasured = true;
				}
				return true;
			}
		});

		ll_home.setOnTouchListener(new OnTouchListener() {

			// 触屏监听
			int lastX, lastY; // 记录移动的最后的位置

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					downX = lastX;
					downY = lastY;
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves the button by the finger's change since the last event, then clamps
					// each edge. For example, with screenWidth 1080, a 200-wide button at left 900
					// and dx 50 gives r 1150, so r becomes 1080 and l becomes 880.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					int l = v.getLeft() + dx;
					int b = v.getBottom() + dy;
					int r = v.getRight() + dx;
					int t = v.getTop() + dy;
					// 下面判断移动是否超出屏幕
					if (l < 0) {
						l = 0;
						r = l + v.getWidth();
					}
					if (r > screenWidth) {
						r = screenWidth;
						l = r - v.getWidth();
					}
					if (t < 0) {
						t = 0;
						b = t + v.getHeight();
					}
					if (b > screenHeight) {
						b = screenHeight;
						t = b - v.getHeight();
					}
					v.layout(l, t, r, b);
					// lastX and lastY are updated only after layout, so the next move is measured
					// from this position.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					int mx = (int) (event.getRawX() - downX);
					int my = (int) (event.getRawY() - downY);
					// For example, a release 4 px right and 3 px down counts as a tap, while 6 px
					// on either axis counts as a drag.
					if (Math.abs(mx) > 5 || Math.abs(my) > 5) {
						clickormove = false;
					} else {
						clickormove = true;
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the button's click listener
				// still runs after ACTION_UP.
				return false;
			}
		});
	}

	@Override
	public void initTitle() {

	}

}
