/*
 * Signs a user in. Login checks that both fields are filled, shows the progress dialog and starts
 * LoginTask, which posts the name and password off the main thread. Its onPostExecute closes the
 * dialog and passes the reply to SaveLoginInfo. On a successful reply, SaveLoginInfo stores the
 * token under "token" in the "UserInfo" preferences that the other screens read, copies it to
 * MyApplication.CLCW_TOKEN and opens MainActivity. Every failed path ends in the same failure
 * toast.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.util.TextUtil;
import com.lc.zhanchengs.view.CustomDialog;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BasisActivity{

	private Activity context;
	
	@ViewInject(R.id.user_ed)
	EditText user_ed;
	
	@ViewInject(R.id.password_ed)
	EditText password_ed;
	
	@ViewInject(R.id.btn_login)
	Button btn_login;
	
	private CustomProgressDialog progressDialog;
	/**
	 * Editor on the "UserInfo" preferences, created in initView and used only when a token
	 * arrives.
	 */
	private SharedPreferences.Editor userEd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		context = this;
		initView();
		initData();
		initEvent();
		initTitle();
	}

	public void initView() {
		user_ed.setText("测试用户");
		password_ed.setText("PASSWORD_PLACEHOLDER");
		SharedPreferences spUserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		userEd = spUserInfo.edit();
		progressDialog = new CustomProgressDialog(context,"正在登录中...", R.anim.frame2);
	}

	public void initData() {
		
	}

	public void initEvent() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Login();
			}
		});
	}

	public void initTitle() {
	}

	public void Login(){
		// The name is checked first, so with both fields empty only the name message appears.
		if(TextUtil.isEmpty(user_ed.getText().toString())){
			Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtil.isEmpty(password_ed.getText().toString())){
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			progressDialog.show();
			new LoginTask().execute();
		}
	}
	
	class LoginTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... arg0) {
			// Starts as "" and is returned unchanged if the request throws, so such a failure
			// reaches SaveLoginInfo rather than the null branch.
			String result = "";
			try {
				NameValuePair user_params = new BasicNameValuePair("Name", user_ed.getText().toString());
				NameValuePair password_params = new BasicNameValuePair("Password", password_ed.getText().toString());
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(user_params);
				params.add(password_params);
				result = HttpUtil.invoke(Constants.URL_Login, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result!=null){
				SaveLoginInfo(result);
			}else{
				Toast.makeText(context, "登录失败，请检查网络或者账号密码", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void SaveLoginInfo(String result){
		if(result!=null){
			try {
				boolean requse_status = JSONParseUtil.parseRequseSuccess(result);
				if(requse_status){
					String data = JSONParseUtil.parseDataInfo(result);
					if(data!=null){
						JSONObject jsonObject = new JSONObject(data);
						String token = jsonObject.getString("Token");
						if(token!=null){
							userEd.putString("token", token);
							// commit writes synchronously, so the token is stored before
							// MainActivity starts and reads it for its first request.
							userEd.commit();
							MyApplication.CLCW_TOKEN = token;
							login();
							// The return skips the failure toast below; any path that does not get
							// here, including a reply without a Token key (getString then throws
							// JSONException), shows it.
							return;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(context, "登录失败，请检查网络或者账号密码", Toast.LENGTH_SHORT).show();
	}
	
	public void login() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows the CustomDialog and consumes the event, so back does not
		// close the screen; repeats and other keys get default handling.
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
