/* Stand-in for xUtils 2, which no registry reachable here serves: only the members that the app calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * Calls onStart now, posts the headers and the body parameters on a background thread (form-
	 * encoded, or multipart with the files when there are any), then calls onSuccess with the
	 * response body, or onFailure, on the main thread.
	 */
	public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(url);
					for (NameValuePair header : params.getHeaders()) {
						post.addHeader(header.getName(), header.getValue());
					}
					if (params.getFileParams().isEmpty()) {
						post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
					} else {
						MultipartEntity entity = new MultipartEntity();
						for (NameValuePair pair : params.getBodyParams()) {
							entity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
						}
						for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
							entity.addPart(file.getKey(), new FileBody(file.getValue()));
						}
						post.setEntity(entity);
					}
					HttpResponse response = new DefaultHttpClient().execute(post);
					int status = response.getStatusLine().getStatusCode();
					final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (status != 200) {
						throw new Exception("HTTP " + status);
					}
					handler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
