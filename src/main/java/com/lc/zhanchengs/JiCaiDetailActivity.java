/*
 * Shows the detail of one material catalog entry. onCreate wires the views, then initView reads
 * the stored token and the "processID" extra and builds the progress dialog, initEvent attaches
 * navigation, and initData shows the dialog and starts GetMaterialDetailInfo. That task sends the
 * request off the main thread, and its onPostExecute parses the reply into materialDetailInfo and
 * fills the image and text through initDetail. The draggable home button is set up by
 * initMoveButton, whose touch listener sets the shared clickormove flag that the home button's
 * click listener checks before acting.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhanchengs.bean.MaterialDetailInfo;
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

public class JiCaiDetailActivity extends BasisActivity{

	private Activity context;
	private SharedPreferences spUserInfo;
	private CustomProgressDialog progressDialog;
	/**
	 * Catalog id sent to the server, taken from the launching intent; it is 0 when the extra is
	 * missing.
	 */
	private int processID;
	
	private MaterialDetailInfo materialDetailInfo;
	@ViewInject(R.id.search_ib)
	LinearLayout search_ib;
	
	@ViewInject(R.id.topButton)
	LinearLayout topButton;
	
	@ViewInject(R.id.ll_home)
	LinearLayout ll_home;

	@ViewInject(R.id.iv_detail)
	ImageView iv_detail;
	@ViewInject(R.id.tv_content)
	TextView tv_content;
	
	/**
	 * Bounds for dragging the home button; screenHeight starts as the display height and is
	 * replaced once by the content view's measured height.
	 */
	private int screenWidth;
	private int screenHeight;
	private View content;
	/**
	 * Raw screen position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a
	 * tap from a drag.
	 */
	private int downX;
	private int downY;
	private boolean hasMeasured = false;
	/**
	 * Written on every ACTION_UP by the touch listener and read by the home button's click
	 * listener; true when the last gesture moved at most 5 pixels on each axis.
	 */
	private boolean clickormove = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_detail);
		ViewUtils.inject(this);
		context = this;
		// Order matters: initView creates progressDialog and loads spUserInfo, and both are used
		// once initData starts the request.
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		spUserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		processID = getIntent().getIntExtra("processID", 0);
		progressDialog = new CustomProgressDialog(context,"正在加载中...", R.anim.frame2);
		search_ib.setFocusable(true);
		search_ib.setFocusableInTouchMode(true);
		search_ib.requestFocus();
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new View.OnClickListener() {
			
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
		new GetMaterialDetailInfo().execute();
	}

	@Override
	public void initEvent() {
		ll_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The touch listener runs before the click is dispatched, so clickormove already
				// reflects the gesture that just ended; a drag ends without opening the home
				// screen.
				if(clickormove){
					Intent intent = new Intent(context,MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		search_ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initTitle() {
		
	}
	
	private void initDetail(){
		// The picture list gates both outputs: with no pictures, neither the image nor the text is
		// set.
		if(materialDetailInfo.getBaseMaterialSecondaryCatalogPictures()!=null&&materialDetailInfo.getBaseMaterialSecondaryCatalogPictures().size()>0){
			ImageLoader.getInstance().displayImage(Constants.COMMON_URL1+materialDetailInfo.getBaseMaterialSecondaryCatalogPictures().get(0),iv_detail);
			// Two full-width spaces indent the first line of the text.
			tv_content.setText("　　"+materialDetailInfo.getBaseMaterialSecondaryCatalogContent());
		}
	}
	
	class GetMaterialDetailInfo extends AsyncTask<Void, Void, String>{
		
		@Override
		protected String doInBackground(Void... arg0) {
			// Stays empty if the request throws, so onPostExecute receives "" rather than null.
			String result = "";
			try {
				// Token saved by the login screen, or an empty string when none is stored.
				NameValuePair token_params = new BasicNameValuePair("Token", spUserInfo.getString("token",""));
				NameValuePair accessmode_params = new BasicNameValuePair("AccessMode", "0");
				NameValuePair id_params = new BasicNameValuePair("BaseMaterialSecondaryCatalogId", processID+"");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(token_params);
				params.add(accessmode_params);
				params.add(id_params);
				result = HttpUtil.invoke(Constants.BaseMaterialSecondaryCatalogItem, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed before parsing, so it goes away whatever the reply holds.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(result!=null){
				try {
					// Only a reply flagged as successful reaches the data parsing; a JSONException
					// leaves the screen without detail content.
					boolean requse_status = JSONParseUtil.parseRequseSuccess(result);
					if(requse_status){
						if(requse_status){
							String dat = JSONParseUtil.parseDataInfo(result);
							materialDetailInfo = JSONParseUtil.parseMaterialDetailInfo(dat);
							initDetail();
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public void initMoveButton() {
		content = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		ViewTreeObserver vto = content.getViewTreeObserver();
		// On the first pre-draw the content view has been measured, so its height replaces the
		// display height as the lower drag bound; returning true lets the draw go ahead.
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
		ll_home.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// The start point is stored twice: lastX/lastY advance with each move, while
				// downX/downY stay fixed for the tap test on ACTION_UP.
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					downX = lastX;
					downY = lastY;
					break;

				case MotionEvent.ACTION_MOVE:
					// 移动的距离
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					// 移动后的边界位置
					int left = v.getLeft() + dx;
					// Example: with screenWidth 1080 and a 100-pixel-wide button at left 950, a
					// move of dx 50 gives left 1000 and right 1100, so right is clamped to 1080
					// and left to 980, keeping the width.
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;
					// 限制在屏幕范围内
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}

					if (right > screenWidth) {
						right = screenWidth;
						left = right - v.getWidth();
					}

					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}

					if (bottom > screenHeight) {
						bottom = screenHeight;
						top = bottom - v.getHeight();
					}

					// Moves the view by setting its bounds directly, then resets the last position
					// so the next move is measured from here.
					v.layout(left, top, right, bottom);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;

				case MotionEvent.ACTION_UP:
					int offsetX = Math.abs((int) (event.getRawX() - downX));
					int offsetY = Math.abs((int) (event.getRawY() - downY));

					// Example: down at (200, 300) and up at (204, 303) gives offsets 4 and 3, a
					// tap; up at (210, 300) gives an x offset of 10, a drag, so clickormove
					// becomes false.
					if (offsetX <= 5 && offsetY <= 5) {
						clickormove = true;
					} else {
						clickormove = false;
					}
					break;

				default:
					break;
				}
				// Returning false lets the view's own touch handling continue, so the click
				// listener on ll_home still runs after ACTION_UP.
				return false;
			}
		});
	}
	
}
