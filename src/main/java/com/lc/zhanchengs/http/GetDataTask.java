/*
 * Sends one form POST with xUtils and passes the reply text to a Handler. The constructor chosen
 * sets where parameters come from. The first constructor fills string and integer maps, which
 * GetData reads. The others fill an object map, optionally with a file, a token header or a custom
 * request code, which GetDataOb reads. Both methods build RequestParams and call send. send shows
 * a progress dialog during the request, and on success posts a Message whose what is requestCode
 * and whose obj is the response string. Callers must pair each constructor with the method that
 * reads its fields.
 */
package com.lc.zhanchengs.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lc.zhanchengs.R;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class GetDataTask {
    private Map<String, String> paramStr;
    private Map<String, Integer> paramInt;
    private Map<String, Object> paramOb;
    private Activity context;
    private Handler handler;
    private String url;
    private File file;
    private String header;
    /**
     * Becomes Message.what so one handler can tell requests apart; only the constructor taking an
     * int changes it from 1.
     */
    private int requestCode=1;

    /**
     * Use with GetData; GetDataOb ignores both of these maps.
     */
    public GetDataTask(Map<String, String> paramStr, Map<String, Integer> paramInt, Handler handler, Activity context, String url) {
        this.paramStr = paramStr;
        this.paramInt = paramInt;
        this.handler = handler;
        this.context = context;
        this.url = url;
    }

    public GetDataTask(Map<String, Object> paramOb, Handler handler, Activity context, String url) {
        this.paramOb = paramOb;
        this.handler = handler;
        this.context = context;
        this.url = url;
    }

    public GetDataTask(Map<String, Object> paramOb, Handler handler, Activity context, String url, int requestCode) {
        this.paramOb = paramOb;
        this.handler = handler;
        this.context = context;
        this.url = url;
        this.requestCode=requestCode;
    }


    public GetDataTask(Map<String, Object> paramOb, Handler handler, Activity context, String url, File file) {
        this.paramOb = paramOb;
        this.handler = handler;
        this.context = context;
        this.url = url;
        this.file = file;
    }

    public GetDataTask(Map<String, Object> paramOb, Handler handler, Activity context, String url, String header) {
        this.paramOb = paramOb;
        this.handler = handler;
        this.context = context;
        this.url = url;
        this.header = header;

    }

    /**
     * Adds every string pair, then every integer pair, as body parameters, each group in its map's
     * iteration order.
     */
    public void GetData() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (paramStr != null && paramStr.size() > 0) {
            Iterator<String> it = paramStr.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                params.addBodyParameter(key, paramStr.get(key));
            }
        }
        if (paramInt != null && paramInt.size() > 0) {
            Iterator<String> it = paramInt.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Integers are turned into text by concatenation, so 5 is sent as "5".
                params.addBodyParameter(key, paramInt.get(key) + "");
            }
        }
        send(httpUtils, params);

    }

    public void GetDataOb() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (paramOb != null && paramOb.size() > 0) {
            Iterator<String> it = paramOb.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Each value is sent as its toString(), so the map must not hold null values; an
                // Integer 7 becomes "7".
                params.addBodyParameter(key, paramOb.get(key).toString());
            }

        }
        if (file != null) {
            // The file is attached as a body part named "file".
            params.addBodyParameter("file", file);
        }
        if (header != null) {
            // The token travels in the header named by HEADER_CLCW_TOKEN rather than in the body.
            params.addHeader(Constants.HEADER_CLCW_TOKEN, header);
        }
        // The object map is printed as JSON and the URL is printed to standard output before
        // sending.
        System.out.println("requse:" + (new Gson()).toJson(paramOb));
        System.out.println("requseURL:" + url);
        send(httpUtils, params);
    }

    private void send(HttpUtils httpUtils, RequestParams params) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            // Shared by the three callbacks: onStart creates it, so it exists when onFailure or
            // onSuccess dismisses it.
            CustomProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new CustomProgressDialog(context, "正在加载...", R.anim.frame2);
                progressDialog.show();
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the handler gets no message, only a toast, so a caller waiting on its
                // handler receives nothing.
                progressDialog.dismiss();
                Toast.makeText(context, "获取数据失败失败\ufffd?", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                progressDialog.dismiss();
                System.out.println("response:" + responseInfo.result.toString());
                // The reply's toString() is what the handler receives, with null mapped to an
                // empty string.
                String msg = responseInfo.result.toString();
                if (msg == null) {
                    msg = "";
                }
                Message message = new Message();
                message.obj = msg;
                message.what = requestCode;
                // The message is handled on the handler's own thread, usually the UI thread that
                // created it.
                handler.sendMessage(message);
            }
        });
    }
}
