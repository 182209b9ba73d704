/*
 * Static helpers that send HTTP requests and hand back the response body as a string, or as a raw
 * stream for the last method. Every HttpClient-based method builds its own DefaultHttpClient,
 * applies Constants.TIME_OUT_TIME as both connect and socket timeout, executes one request and
 * reads the body. All of them except invoke return the body only on status 200 and otherwise
 * return null. invoke alone keeps cookies between calls through the static cookieStore, so only a
 * sequence of invoke calls shares a session. Some methods add a "token" header taken from
 * MyApplication.CLCW_TOKEN at the moment of the call.
 */
package com.lc.zhanchengs.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lc.zhanchengs.MyApplication;
import com.lc.zhanchengs.util.TextUtil;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static final String TAG = "HttpUtil";
	/**
	 * Stays null until an invoke call reads its response successfully, then holds that client's
	 * cookie store so the next invoke sends the same cookies; the submit* methods never read or
	 * write it.
	 */
	private static CookieStore cookieStore=null;
	
	/* invoke()：用于发送多参数post请求
	 * urlGet:完整的url地址
	 * paramList：请求参数
	 * 
	 */
	public static String invoke(String urlGet, List<NameValuePair> paramList) {
		// Stays null when anything fails, because the catch below only logs, so callers see null
		// rather than an exception; unlike the other methods, the status code is not checked, so
		// an error page body is returned too.
		String result = null;
		try {
			Log.d(TAG, "url is" + urlGet);
			Gson gson = new Gson();
			// The Gson serialization exists only to print the parameters; it does not affect the
			// request.
			System.out.println("requset:" + gson.toJson(paramList));
			// 设置超时
			HttpParams httpParams = new BasicHttpParams();
			// HttpConnectionParams takes milliseconds; the same value limits both establishing the
			// connection and waiting between received packets.
			HttpConnectionParams.setConnectionTimeout(httpParams, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParams, Constants.TIME_OUT_TIME);

			HttpPost httpPost = new HttpPost(urlGet);
			// 设置超时
			httpPost.setParams(httpParams);

			// A null or empty list sends a POST with no body at all, which is how the one-argument
			// invoke works.
			if (paramList != null && paramList.size() > 0) {
				HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
				httpPost.setEntity(entity);
			}
			// 创建客户端对象
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			// On the very first call there is no saved store, so the client starts with its own
			// empty one, which is captured after the response.
			if(cookieStore != null){//设置cookie
				httpClient.setCookieStore(cookieStore);
			}
			// 发送请求,获取服务器相应对象
			HttpResponse response = httpClient.execute(httpPost);
			// 获取响应的消息实体
			StringBuilder sb=new StringBuilder();
			// The reader uses the platform default charset rather than UTF-8, and readLine drops
			// line terminators, so a body of "a\nb" comes back as "ab".
			BufferedReader br=new BufferedReader(new 
					InputStreamReader(response.getEntity().getContent()));
			String s=br.readLine();
			while(s!=null){
				sb.append(s);
				s=br.readLine();
			}
			result=sb.toString();
			System.out.println("response:::" + result);
			Log.d(TAG, "response:::" + result);
			//保存cookie
			cookieStore=httpClient.getCookieStore();
		} catch (Exception e) {
			// Any exception, including one while reading, skips the cookie save, so the previously
			// stored cookies remain in use for the next call.
			Log.e(TAG, e.toString());
		}
		Log.d(TAG, "over");
		return result;
	}

	/*
	 * 用于发送无参数的post请求
	 * 
	 * urlGet:完整的url地址
	 */
	public static String invoke(String urlGet) {
		// Passing null means no form entity is attached, while the shared cookie store is still
		// applied.
		return invoke(urlGet, null);
	}
	
	
	/*
	 * 用于发送post请求，封装的参数是key/value集合
	 * @param url:请求的url
	 * @param map:请求参数key/value集合
	 * @return 响应字符串，失败时为null
	 */
	public static String submitPostRequest(String url,List<BasicNameValuePair> map) throws ClientProtocolException, IOException{
		// map is dereferenced before the try, so a null list throws NullPointerException here
		// instead of sending a bodiless request.
		Log.d(TAG, "cpt_request:"+map.toString());
		Log.d(TAG, "cpt_url=" + url);
		// Only UnsupportedEncodingException is caught; connection failures and timeouts propagate
		// to the caller as the declared IOException.
		try {
			HttpClient httpClient=new DefaultHttpClient();
			// 封装请求参数:HttpEntity
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(map,
					"UTF-8");
			HttpPost post=new HttpPost(url);
			post.setEntity(formEntity);
			Log.d(TAG, "request_uri=" + post.getURI());
			
			//设置超时
			HttpParams param=new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			post.setParams(param);
			
			HttpResponse response=httpClient.execute(post);
			// 获取返回状态吗
			Log.d(TAG, "cpt_response state=" + response.getStatusLine().getStatusCode());
			// Any status other than 200, for example 404 or 500, falls through to return null
			// without reading the body.
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				// The body is decoded as UTF-8 regardless of what charset the response declares.
				String str = EntityUtils.toString(entity,HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 用于含有头部的请求，封装的参数是key/value集合
	 * @param url:请求的url
	 * @param map:请求参数key/value集合，可为null
	 * @return 响应字符串，失败时为null
	 */
	public static String submitPostRequestByHeader(String url, List<BasicNameValuePair> map) throws ClientProtocolException, IOException{
		// Unlike submitPostRequest, a null map is allowed here and results in a POST carrying only
		// the token header.
		if(map != null)
			Log.d(TAG, "cpt_request:" + map.toString());
		Log.d(TAG, "cpt_url=" + url);
		try {
			HttpClient httpClient=new DefaultHttpClient();
			HttpPost post=new HttpPost(url);
			// The header value is whatever MyApplication.CLCW_TOKEN holds at call time, so it must
			// be set before calling.
			post.addHeader("token", MyApplication.CLCW_TOKEN);
			// 封装请求参数:HttpEntity
			if(map != null){
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(map, "UTF-8");
				post.setEntity(formEntity);
			}
			
			Log.d(TAG, "cpt_request_uri=" + post.getURI());
			
			//设置超时
			HttpParams param=new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			post.setParams(param);
			HttpResponse response=httpClient.execute(post);
			// 获取返回状态吗
			Log.d(TAG, "cpt_response state=" + response.getStatusLine().getStatusCode());
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				String str = EntityUtils.toString(entity, HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 用于含有头部的请求，封装的参数是key/value集合
	 * @param url:请求的url
	 * @param map:请求参数，logo、pic、avatar的值为文件路径
	 * @param version:为2时添加token头部
	 * @return 响应字符串，失败时为null
	 * 用于提交含有文件的表单操作
	 */
	public static String submitActivityPostRequestByHeader(String url, Map<String,String> map,int version) throws ClientProtocolException, IOException{
		try {
			HttpClient httpClient=new DefaultHttpClient();
			HttpPost post=new HttpPost(url);
			// The token header is sent only when version is exactly 2; any other value sends the
			// request without it.
			if(version == 2){
				post.addHeader("token", MyApplication.CLCW_TOKEN);
			}
			// 封装请求参数:HttpEntity
			if(map != null){
				// Multipart encoding is needed because some of the fields carry file contents
				// rather than text.
				MultipartEntity formEntity = new MultipartEntity();
				for(String key : map.keySet()){
					// Values under logo, pic and avatar are read as local file paths and uploaded
					// as file parts; every other key becomes a UTF-8 text part.
					if(key.equals("logo") || key.equals("pic") || key.equals("avatar"))
						formEntity.addPart(key, new FileBody(new File(map.get(key))));
					else {
						// Text fields that TextUtil.isEmpty reports as empty are left out of the
						// form entirely rather than sent blank.
						if(!TextUtil.isEmpty(map.get(key))){
							formEntity.addPart(key, new StringBody(map.get(key), Charset.forName("UTF-8")));
						}
					}
					// The same entity is set on every pass, which has the same effect as setting
					// it once; an empty map leaves the POST with no entity.
					post.setEntity(formEntity);
				}
			}
			//设置超时
			HttpParams param=new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			post.setParams(param);
			HttpResponse response=httpClient.execute(post);
			// 获取返回状态吗
			Log.d(TAG, "cpt_response state=" + response.getStatusLine().getStatusCode());
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				String str = EntityUtils.toString(entity, HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/*
	 * 用于发送post请求，封装的参数是key/value集合
	 * @param url:请求的url
	 * @param map:请求参数key/value集合
	 * @return 响应字符串，失败时为null
	 * 将封装的参数直接放在url后面进行post请求
	 */
	public static String submitPostRequestByURL(String url,List<BasicNameValuePair> map) throws ClientProtocolException, IOException{
		Log.d(TAG, "cpt_post_request:"+map.toString());
		Log.d(TAG, "cpt_post_url=" + url);
		StringBuilder sb = new StringBuilder(url);
		sb.append("?");
		for(BasicNameValuePair key : map){
			if(key.getValue() != null){
				sb.append(key.getName()+"="+URLEncoder.encode(key.getValue(), "utf-8")+"&");
			}else{
				sb.append(key.getName()+"="+URLEncoder.encode("", "utf-8")+"&");
			}
		}
		// Drops the trailing "&"; with an empty list it removes the "?" instead, leaving the bare
		// URL.
		sb.deleteCharAt(sb.length() - 1);
		String url_s = sb.toString();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// 封装请求参数:HttpEntity
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(map,
					"UTF-8");
			// The parameters travel only in the URL; this POST is executed without a body.
			HttpPost post = new HttpPost(url_s);
			Log.d(TAG, "request_uri=" + post.getURI());
			// 设置超时
			HttpParams param = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			post.setParams(param);
			HttpResponse response = httpClient.execute(post);
			// 获取返回状态吗
			Log.d(TAG,
					"response state=" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				String str = EntityUtils.toString(entity, HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 用于发送post请求，封装的参数是key/value集合
	 * 其中只有key为data的参数中包含有与参数无关的json
	 * @param url:请求的url
	 * @param map:请求参数key/value集合
	 * @return 响应字符串，失败时为null
	 */
	public static String submitPostRequestHasJson(String url,List<BasicNameValuePair> map) throws ClientProtocolException, IOException{
		Log.d(TAG, "cpt_get_request:"+map.toString());
		Log.d(TAG, "cpt_get_url=" + url);
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		StringBuilder sb = new StringBuilder(url);
		sb.append("?");
		// Pairs named "data" are held back from the query string; only the first one becomes the
		// request body, and the rest are ignored.
		for(BasicNameValuePair key : map){
			if(key.getName().equals("data")){
				data.add(key);
				Log.d(TAG, "data="+key.getValue());
				continue;
			}
			if(key.getValue() != null){
				sb.append(key.getName()+"="+URLEncoder.encode(key.getValue(), "utf-8")+"&");
			}else{
				sb.append(key.getName()+"="+URLEncoder.encode("", "utf-8")+"&");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		String url_s = sb.toString();
		// Removes every double quote from the whole URL; encoded values already turn quotes into
		// %22, so this only affects quotes in the base URL or in parameter names.
		url_s = url_s.replaceAll("\"", "");
		Log.d(TAG, "get_url" + url_s);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// 封装请求参数:HttpEntity
			StringEntity formEntity = new StringEntity(data.get(0).getValue(),
					"UTF-8");
			HttpPost post = new HttpPost(url_s);
			// Marks the body as JSON; the string is encoded as UTF-8 by the StringEntity above.
			post.addHeader("content-type","application/json");
			post.setEntity(formEntity);
			Log.d(TAG, "request_uri=" + post.getURI());
			// 设置超时
			HttpParams param = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			post.setParams(param);
			HttpResponse response = httpClient.execute(post);
			// 获取返回状态吗
			Log.d(TAG,
					"response state=" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				String str = EntityUtils.toString(entity, HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/*
	 * 用于发送get请求
	 * @param url:请求的url
	 */
	public static String submitGetRequest(String url) throws ClientProtocolException, IOException{
		// The URL is sent exactly as given, so any query parameters must already be encoded by the
		// caller.
		Log.d(TAG, "cpt_url=" + url);
		try {
			HttpClient httpClient=new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			Log.d(TAG, "request_uri=" + get.getURI());
				//设置超时
			HttpParams param=new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			get.setParams(param);
			HttpResponse response=httpClient.execute(get);
			// 获取返回状态吗
			Log.d(TAG, "response state=" + response.getStatusLine().getStatusCode());
			// Same rule as the POST helpers: only 200 yields the UTF-8 body, and everything else
			// gives null.
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				String str = EntityUtils.toString(entity,HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 封装的参数是key/value集合
	 * @param url:请求的url
	 * @param map:请求参数key/value集合
	 * @return 响应字符串，失败时为null
	 * 将封装的参数直接放在url后面进行post请求
	 */
	public static String submitGetRequestByURL(String url,List<BasicNameValuePair> map) throws ClientProtocolException, IOException{
		// Despite its name, this builds the query string just like submitPostRequestByURL and then
		// executes an HttpPost, not an HttpGet.
		Log.d(TAG, "cpt_post_request:"+map.toString());
		Log.d(TAG, "cpt_post_url=" + url);
		StringBuilder sb = new StringBuilder(url);
		sb.append("?");
		for(BasicNameValuePair key : map){
			if(key.getValue() != null){
				sb.append(key.getName()+"="+URLEncoder.encode(key.getValue(), "utf-8")+"&");
			}else{
				sb.append(key.getName()+"="+URLEncoder.encode("", "utf-8")+"&");
			}
		}
		// With an empty list this removes the "?" rather than an "&", so the base URL is used
		// unchanged.
		sb.deleteCharAt(sb.length() - 1);
		String url_s = sb.toString();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// 封装请求参数:HttpEntity
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(map,
					"UTF-8");
			HttpPost post = new HttpPost(url_s);
			Log.d(TAG, "request_uri=" + post.getURI());
			// 设置超时
			HttpParams param = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			post.setParams(param);
			HttpResponse response = httpClient.execute(post);
			// 获取返回状态吗
			Log.d(TAG,
					"response state=" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				String str = EntityUtils.toString(entity, HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 用于发送post请求，封装的参数是key/value集合
	 * 其中只有key为data的参数中包含有与参数无关的json
	 * @param url:请求的url
	 * @param map:请求参数key/value集合
	 * @return 响应字符串，失败时为null
	 */
	public static String submitGetRequestHasJson(String url,List<BasicNameValuePair> map) throws ClientProtocolException, IOException{
		// Behaves the same as submitPostRequestHasJson: the first "data" value is POSTed as a JSON
		// body and the other pairs go into the URL.
		Log.d(TAG, "cpt_get_request:"+map.toString());
		Log.d(TAG, "cpt_get_url=" + url);
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		StringBuilder sb = new StringBuilder(url);
		sb.append("?");
		for(BasicNameValuePair key : map){
			if(key.getName().equals("data")){
				data.add(key);
				Log.d(TAG, "data="+key.getValue());
				continue;
			}
			if(key.getValue() != null){
				sb.append(key.getName()+"="+URLEncoder.encode(key.getValue(), "utf-8")+"&");
			}else{
				sb.append(key.getName()+"="+URLEncoder.encode("", "utf-8")+"&");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		String url_s = sb.toString();
		// Quotes are stripped after encoding, so only literal quotes in the base URL or names are
		// removed; %22 sequences in values survive.
		url_s = url_s.replaceAll("\"", "");
		Log.d(TAG, "get_url" + url_s);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// 封装请求参数:HttpEntity
			StringEntity formEntity = new StringEntity(data.get(0).getValue(),
					"UTF-8");
			HttpPost post = new HttpPost(url_s);
			post.addHeader("content-type","application/json");
			post.setEntity(formEntity);
			Log.d(TAG, "request_uri=" + post.getURI());
			// 设置超时
			HttpParams param = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, Constants.TIME_OUT_TIME);
			HttpConnectionParams.setSoTimeout(param, Constants.TIME_OUT_TIME);
			post.setParams(param);
			HttpResponse response = httpClient.execute(post);
			// 获取返回状态吗
			Log.d(TAG,
					"response state=" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				Log.d(TAG, "cpt_response:" + entity.toString());
				String str = EntityUtils.toString(entity, HTTP.UTF_8);
				Log.d(TAG, "cpt_response:" + str);
				return entity == null ? "null" : str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 
	 * 使用HttpURLConnection 获取数据 
	 * @param path 请求地址
	 * @return 响应输入流，失败时为null
	 */  
	public static InputStream getInputStreamByHttpURLConnection(String path) {  
		// Returns null when the URL is malformed or opening the stream fails; both errors are only
		// printed.
		InputStream is = null;  
		try {  
			URL url = new URL(path);  
			HttpURLConnection httpURLConn = (HttpURLConnection) url.openConnection();  
			// Only the connect timeout is set; the read timeout stays at the HttpURLConnection
			// default.
			httpURLConn.setConnectTimeout(Constants.TIME_OUT_TIME);  
			is = httpURLConn.getInputStream();  
		} catch (MalformedURLException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		// The stream is returned open, with no status check and no disconnect, so the caller must
		// read and close it.
		return is;  
	}
}
