/*
 * Shows a grid of process-flow entries for one tab. When the view is created, it reads the tab
 * settings from the fragment arguments. Only when tabIndex is 1 does it start a background task.
 * That task posts the stored token and the tab and spray ids to the process-flow list endpoint,
 * then parses the JSON reply on the UI thread. init() then fills the GridView; on any other tab
 * the grid gets no adapter.
 */
package com.lc.zhanchengs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lc.zhanchengs.R;
import com.lc.zhanchengs.adapter.ProcessAdapter;
import com.lc.zhanchengs.bean.ProcessInfo;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import static com.lc.zhanchengs.http.Constants.GetProcessFlowList;
import static com.lc.zhanchengs.http.Constants.SP_USER;

public class MenuFragment extends Fragment {

    private SharedPreferences spUserInfo;

    private int tabIndex;
    private int tabId;
    private int sprayID;

    private List<ProcessInfo> processInfoList;
    private Activity context;

    private GridView process_gv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment, null);
        // The host activity is kept here because init() later passes it to the adapter, after the
        // view is already built.
        context = getActivity();
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {

        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws; an absent int key reads as 0.
        tabIndex = getArguments().getInt("tabIndex");
        tabId = getArguments().getInt("tabId");
        // sprayID is read only for tab 1 and otherwise stays 0, the value later sent as
        // DecorateMethodId.
        if (tabIndex == 1) {
            sprayID = getArguments().getInt("sprayID");
        } else {
            getArguments().getParcelableArrayList("decorateMethodList");
        }
        // These are the same preferences that doInBackground reads the login token from.
        spUserInfo = getActivity().getSharedPreferences(SP_USER, Context.MODE_PRIVATE);

        process_gv = (GridView) view.findViewById(R.id.process_gv);
    }

    public void initData() {

        // Only tab 1 loads data, so other tabs keep an empty grid.
        if (tabIndex == 1) {
            new GetDecorateMethodList().execute();
        }
    }

    /**
     * Runs from onPostExecute on the UI thread once processInfoList is parsed; a null or empty
     * list leaves the grid without an adapter.
     */
    public void init() {
        if (tabIndex == 1) {
            if (processInfoList != null && processInfoList.size() > 0) {
                process_gv.setAdapter(new ProcessAdapter(context, processInfoList));
            }
        }
    }

    //获取工艺流程列表
    class GetDecorateMethodList extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg) {
            String response = "";
            try {
                // A missing token is sent as an empty string; every value goes as text, so tabId 3
                // becomes "3".
                NameValuePair Token = new BasicNameValuePair("Token", spUserInfo.getString("token", ""));
                NameValuePair AccessMode = new BasicNameValuePair("AccessMode", "0");
                NameValuePair FurnitureIndustryCatalogId = new BasicNameValuePair("FurnitureIndustryCatalogId", tabId + "");
                NameValuePair DecorateMethodId = new BasicNameValuePair("DecorateMethodId", sprayID + "");
                List<NameValuePair> list = new ArrayList<>();
                list.add(Token);
                list.add(AccessMode);
                list.add(FurnitureIndustryCatalogId);
                list.add(DecorateMethodId);
                response = HttpUtil.invoke(GetProcessFlowList, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A JSONException from parsing, for example on an empty reply, is caught and printed,
            // and the grid is left unchanged.
            if (response != null) {
                try {
                    // The success flag is checked first; only then is the data field extracted and
                    // turned into the list.
                    boolean isSuccess = JSONParseUtil.parseRequseSuccess(response);
                    if (isSuccess) {
                        String dataInfo = JSONParseUtil.parseDataInfo(response);
                        processInfoList = JSONParseUtil.parseProcessInfo(dataInfo);
                        init();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
