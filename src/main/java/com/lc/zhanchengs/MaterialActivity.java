/*
 * Displays one material catalog. It fetches the secondary entries for the catalog id given in the
 * intent, shows their names in a list, then fetches and shows the picture and text of the selected
 * entry. Both requests run on AsyncTasks and send the token stored in the "UserInfo" preferences.
 * The detail task reads materialSecondaryInfoList at mPosition, so it is only started after the
 * list task has stored that list. A home button can be dragged around the screen, and touch
 * distance decides whether a release counts as a tap.
 */
package com.lc.zhanchengs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.zhanchengs.adapter.MyMaterialMenuListAdapter;
import com.lc.zhanchengs.bean.MaterialDetailInfo;
import com.lc.zhanchengs.bean.MaterialSecondaryInfo;
import com.lc.zhanchengs.bean.SecondMenu;
import com.lc.zhanchengs.fragment.MenuFragment;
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
import org.json.JSONObject;

public class MaterialActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.listview)
	ListView listview;
	@ViewInject(R.id.material_ll)
	LinearLayout material_ll;
	@ViewInject(R.id.iv_detail)
	ImageView iv_detail;
	@ViewInject(R.id.tv_content)
	TextView tv_content;
	
	
	
	List<SecondMenu> sytleList;
	private MenuFragment myFragment;
	private CustomProgressDialog progressDialog;
	private Activity context;
	private SharedPreferences spUserInfo;
	/**
	 * Assigned in GetMuneListTask.onPostExecute on the UI thread, then indexed by mPosition in the
	 * detail task.
	 */
	private List<MaterialSecondaryInfo> materialSecondaryInfoList;
	
	
	/**
	 * Defaults to 1 when the intent has no "id" extra, and is sent as BaseMaterialCatalogId.
	 */
	private int catalogId;
	
	/**
	 * Static, so it is shared by every instance of this activity; it holds the index of the
	 * selected entry that the detail request uses.
	 */
	public static int mPosition;
	@ViewInject(R.id.topButton)
	LinearLayout topButton;
	@ViewInject(R.id.ll_home)
	LinearLayout ll_home;
	@ViewInject(R.id.search_ib)
    LinearLayout search_ib;
	private MyMaterialMenuListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);

		// Must run after setContentView and before initView, since every @ViewInject field is null
		// until then.
		ViewUtils.inject(this);
		context = this;
		// initView has to come first because it creates the progressDialog that initData shows.
		initView();
		initData();
		initEvent();

	}

	public void initView() {
		catalogId = getIntent().getIntExtra("id", 1);
		spUserInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
		listview.setOnItemClickListener(this);
		progressDialog = new CustomProgressDialog(context, "正在加载中...", R.anim.frame2);
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initMoveButton();
		
	}

	public void initData() {
		// Reset to 0 so that the first detail request is for the first entry, even if a previous
		// instance left another index in the static.
		mPosition=0;
		progressDialog.show();
		new GetMuneListTask().execute();
	}

	/**
	 * When the list is null or empty the adapter is not created, but the detail request is still
	 * started.
	 */
	public void init(List<MaterialSecondaryInfo> materialSecondaryInfoList) {
		if(materialSecondaryInfoList!=null&&materialSecondaryInfoList.size()>0){

		String[] menuStr = new String[materialSecondaryInfoList.size()];
		for (int i = 0; i < menuStr.length; i++) {
			menuStr[i] = materialSecondaryInfoList.get(i)
					.getBaseMaterialSecondaryCatalogName();
		}
		adapter = new MyMaterialMenuListAdapter(context, menuStr);
	    listview.setAdapter(adapter);	
		
		}
		// Chained here rather than in initData so that the detail request starts only after the
		// list task has finished.
		new GetMaterialDetailInfo().execute();
	}

	 /**
	  * Raw coordinates recorded at ACTION_DOWN and compared at ACTION_UP to tell a tap from a
	  * drag.
	  */
	 private int downX;
	 private int downY;
	 
	/**
	 * Only the first picture path is shown, appended to COMMON_URL1. The content is prefixed with
	 * two full-width spaces as a first-line indent. With no pictures the block is made INVISIBLE,
	 * which keeps its layout space.
	 */
	private void initDetail(MaterialDetailInfo materialDetailInfo) {
		if (materialDetailInfo.getBaseMaterialSecondaryCatalogPictures() != null
				&& materialDetailInfo.getBaseMaterialSecondaryCatalogPictures()
						.size() > 0) {
			material_ll.setVisibility(View.VISIBLE);
			ImageLoader
					.getInstance()
					.displayImage(
							Constants.COMMON_URL1
									+ materialDetailInfo
											.getBaseMaterialSecondaryCatalogPictures()
											.get(0), iv_detail);
			tv_content.setText("　　"
					+ materialDetailInfo
							.getBaseMaterialSecondaryCatalogContent());

		} else {
			material_ll.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The adapter is refreshed after the index changes, and the dialog stays up until the
		// detail task's onPostExecute dismisses it.
		mPosition=position;
		adapter.notifyDataSetChanged();
		progressDialog.show();
		new GetMaterialDetailInfo().execute();

	}

	/**
	 * @Description 初始化事件
	 */
	public void initEvent() {
		ll_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The touch listener sets this flag on ACTION_UP before the click is delivered, so
				// a drag ending more than 5 px from its start does not navigate home.
				if (clickormove) {
					Intent intent = new Intent(context,MainActivity.class);
					startActivity(intent);
					finish();
				}
				
			}
		});
		
		search_ib.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SearchActivity.class);
                startActivity(intent);
            }
        });
	
	
	}
	
	
    /***
	 * 初始化悬浮按钮拖动事件
	 */
	private int screenWidth;  
	private int screenHeight;  
	/**
	 * Guards the pre-draw listener so that the measured height is taken only once.
	 */
	private boolean hasMeasured = false;  
	private View content;

		public void initMoveButton() {
			content = getWindow().findViewById(android.R.id.content);
			// These are the initial bounds for clamping the button; the height is replaced later
			// by the content view's measured height.
			DisplayMetrics dm = getResources().getDisplayMetrics();  
	        screenWidth = dm.widthPixels;  
	        screenHeight = dm.heightPixels; 
			ViewTreeObserver vto = content.getViewTreeObserver();  
	        // Measurement is not available yet in onCreate, so the height is read just before the
	        // first draw.
	        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
	            @Override  
	            public boolean onPreDraw() {  
	                if (!hasMeasured) {  
	                    screenHeight = content.getMeasuredHeight();  
	                    hasMeasured = true;  
	                }  
	                // Returning true lets the draw proceed. The listener stays registered but does
	                // nothing after the first pass.
	                return true;  
	            }  
	        });
			ll_home.setOnTouchListener(new View.OnTouchListener() {
		    	int lastX, lastY; // 记录移动的最后的位置
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	
	            	switch (event.getAction()) {
	    			case MotionEvent.ACTION_DOWN:
	    				
	    				// 触摸屏幕时刻
	    				lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
	    				lastY = (int) event.getRawY();
	    				downX = lastX;
	    				downY = lastY;
	    				break;

	    			// Example: lastX is 100 and the finger moves to 130, so dx is 30 and all four
	    			// edges shift right by 30.
	    			case MotionEvent.ACTION_MOVE:
	    				
	    				// 触摸并移动时刻
	    				int dx = (int) event.getRawX() - lastX;
	    				int dy = (int) event.getRawY() - lastY;
	    				int left = v.getLeft() + dx;
	    				int top = v.getTop() + dy;
	    				int right = v.getRight() + dx;
	    				int bottom = v.getBottom() + dy;
	    				
	    				// Each clamp keeps the view's size. For example, with screenWidth 1080 and
	    				// a 200 px wide view, a computed right of 1100 becomes right 1080 and left
	    				// 880.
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

	    				v.layout(left, top, right, bottom);
	    				// 记录坐标点
	    				lastX = (int) event.getRawX();
	    				lastY = (int) event.getRawY();
	    				break;
	    			case MotionEvent.ACTION_UP:
	    				// Movement of more than 5 px on either axis between down and up counts as
	    				// a drag.
	    				if (Math.abs((int)(event.getRawX() - downX)) > 5
			                	|| Math.abs((int) (event.getRawY() - downY)) > 5) {
			                clickormove = false;
			            } else {
			                clickormove = true;
			            }
	    				break;
	    			}
	            	// Returning false leaves the event unconsumed, so the view's OnClickListener
	            	// still receives the tap.
	            	return false;
	    		}
	            
	        });
		}
		/**
		 * 是点击还是拖动 默认点击为true
		 */
		private boolean clickormove = true;
	
	
	class GetMaterialDetailInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... args) {
			String result = "";
			try {
				NameValuePair token = new BasicNameValuePair(
						"Token",spUserInfo.getString("token",""));
				NameValuePair accessMode = new BasicNameValuePair(
						"AccessMode", "0");
				// mPosition is read on the background thread when the task runs, not when the task
				// is created.
				NameValuePair secondaryCatalogId = new BasicNameValuePair(
						"BaseMaterialSecondaryCatalogId",materialSecondaryInfoList.get(mPosition).getBaseMaterialSecondaryCatalogId()+"");
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(token);
				params.add(accessMode);
				params.add(secondaryCatalogId);
				result = HttpUtil
						.invoke(Constants.BaseMaterialSecondaryCatalogItem,
								params);
				
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception the result is an empty string rather than null, so
				// onPostExecute still passes it to the parser.
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, whatever the outcome.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				try {
					boolean requseSuccess = JSONParseUtil.parseRequseSuccess(result);
					if (requseSuccess) {
						if (requseSuccess) {
							String jsonObj=JSONParseUtil.parseDataInfo(result);
							MaterialDetailInfo materialDetailInfo=JSONParseUtil.parseMaterialDetailInfo(jsonObj);
							initDetail(materialDetailInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		
	}

	/**
	 * Fetches the secondary entry list for catalogId and hands it to init, which then starts the
	 * detail request.
	 */
	class GetMuneListTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... args) {
			String result = "";
			try {
				NameValuePair token = new BasicNameValuePair(
						"Token",spUserInfo.getString("token",""));
				NameValuePair accessMode = new BasicNameValuePair(
						"AccessMode", "0");
				NameValuePair materialCatalogId = new BasicNameValuePair(
						"BaseMaterialCatalogId",catalogId+"");
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(token);
				params.add(accessMode);
				params.add(materialCatalogId);
				result = HttpUtil
						.invoke(Constants.BaseMaterialSecondaryCatalogList,
								params);
				
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					boolean resultSuccess = JSONParseUtil.parseRequseSuccess(result);
					if (resultSuccess) {
						String jsonObj=JSONParseUtil.parseDataInfo(result);
				        materialSecondaryInfoList=JSONParseUtil.parseMaterialSecondaryInfo(jsonObj);
				        // Returns without dismissing the dialog, so it stays visible until the
				        // chained detail task finishes.
				        init(materialSecondaryInfoList);
				        return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached only when the list request failed or could not be parsed, so no detail task
			// will dismiss the dialog.
			progressDialog.dismiss();
		}

	}
}
