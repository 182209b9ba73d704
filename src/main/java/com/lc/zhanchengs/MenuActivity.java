/*
 * Shows a two-pane browser: a category list on the left and a grid of items for the selected
 * category, loaded from the server with AsyncTasks. The intent's tabIndex sets the mode. In mode 1
 * the categories (decorate methods) come from the server first; in other modes they come from a
 * serialized list in the intent. Each tap on the left list stores the row in mPosition, shows the
 * progress dialog and starts the task for the mode. That task reads mPosition on its background
 * thread, posts token-bearing parameters, parses the JSON reply and rebinds the grid adapter. A
 * draggable home button shares touch state with its click listener so that a drag does not open
 * the home screen.
 */
package com.lc.zhanchengs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lc.zhanchengs.adapter.MyMenuListAdapter;
import com.lc.zhanchengs.adapter.ProcessAdapter;
import com.lc.zhanchengs.adapter.StyleProcessAdapter;
import com.lc.zhanchengs.bean.DecorateMethod;
import com.lc.zhanchengs.bean.ProcessInfo;
import com.lc.zhanchengs.bean.SecondMenu;
import com.lc.zhanchengs.bean.StyleProcessInfo;
import com.lc.zhanchengs.fragment.MenuFragment;
import com.lc.zhanchengs.http.Constants;
import com.lc.zhanchengs.http.HttpUtil;
import com.lc.zhanchengs.util.JSONParseUtil;
import com.lc.zhanchengs.view.CustomProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class MenuActivity extends FragmentActivity implements OnItemClickListener {

    /**
     * Base address; each task appends its own endpoint path to it.
     */
    private static final String SERVER_URL = Constants.COMMON_URL;

    /**
     * Adapter for the left list, recreated whenever the category names are rebuilt; onItemClick
     * calls notifyDataSetChanged on it so the list redraws after mPosition changes.
     */
    private MyMenuListAdapter adapter;

    @ViewInject(R.id.listview)
    ListView listview;

    @ViewInject(R.id.data_gv)
    GridView data_gv;

    private MenuFragment myFragment;

    private Activity context;

    /**
     * Selected row of the left list; the tasks read it to pick the id they send. Being static, it
     * is shared by every instance of this activity. It is reset to 0 in mode 1 and to
     * selectPosition in the other modes.
     */
    public static int mPosition;

    /**
     * Catalog id from the intent, default 1, sent only by the process-flow request of mode 1.
     */
    private int catalogId;

    /**
     * Row to preselect in the non-1 modes, taken from the intent with a default of 0.
     */
    private int selectPosition;

    private ProcessAdapter processAdapter;

    private StyleProcessAdapter styleProcessAdapter;

    /**
     * Grid data for modes 1 and 3: both tasks replace this field with a freshly parsed list, and
     * in mode 1 the grid click handler indexes it by grid position.
     */
    private List<ProcessInfo> processInfoList = new ArrayList<ProcessInfo>();

    /**
     * Grid data for mode 2, replaced by each successful style request and indexed by the grid
     * click handler.
     */
    private List<StyleProcessInfo> styleProcessInfoList = new ArrayList<StyleProcessInfo>();

    /**
     * Decorate methods parsed from the first request of mode 1; the process-flow request looks up
     * the id at mPosition in it.
     */
    private List<DecorateMethod> decorateMethodList;

    /**
     * Mode from the intent, default 1. Mode 2 loads style lists; every other non-1 mode loads
     * base-material lists. onItemClick starts no task for values other than 1, 2 or 3.
     */
    private int tabIndex;

    /**
     * Holds the login token sent as the Token parameter of every request; an absent token is sent
     * as an empty string.
     */
    private SharedPreferences spUserInfo;

    /**
     * Loading dialog shown before each request and dismissed from onPostExecute.
     */
    private CustomProgressDialog progressDialog;

    @ViewInject(R.id.topButton)
    LinearLayout topButton;

    @ViewInject(R.id.ll_home)
    LinearLayout ll_home;

    @ViewInject(R.id.search_ib)
    LinearLayout search_ib;

    /**
     * Bounds for dragging the home button. Width comes from the display; height is replaced on the
     * first pre-draw by the content view's measured height.
     */
    private int screenWidth, screenHeight;

    private View content;

    /**
     * Makes the pre-draw listener take screenHeight from the first pass only; the listener stays
     * registered and keeps returning true so drawing proceeds.
     */
    private boolean hasMeasured = false;
    /**
     * Set on each ACTION_UP: true for a tap, false for a drag. The home button's click listener
     * reads it.
     */
    private boolean clickormove = true;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared at ACTION_UP to tell a tap from a
     * drag.
     */
    private int downX;
    private int downY;

    /**
     * Category list passed in the intent for the non-1 modes; the style and base-material requests
     * send its catalog id at mPosition.
     */
    List<SecondMenu> sytleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Must follow setContentView so the @ViewInject fields resolve against this layout.
        ViewUtils.inject(this);
        context = this;
        // initView must come before initData: it reads tabIndex and creates progressDialog, and
        // initData uses both.
        initView();
        initData();
        initEvent();

    }

    public void initView() {
        tabIndex = getIntent().getIntExtra("tabIndex", 1);
        catalogId = getIntent().getIntExtra("id", 1);
        spUserInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        listview.setOnItemClickListener(this);
        progressDialog = new CustomProgressDialog(context, "正在加载中...",
                R.anim.frame2);
        topButton.setVisibility(View.VISIBLE);
        topButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMoveButton();
    }

    public void initData() {

        if (tabIndex == 1) {
            mPosition = 0;
            progressDialog.show();
            // Mode 1 loads its categories from the server. GetMuneListTask passes them to init,
            // which starts the grid request, so the dialog stays up across both requests.
            new GetMuneListTask().execute();
        } else {
            // The other modes get their categories and the row to preselect from the intent, with
            // no first request.
            selectPosition = getIntent().getIntExtra("selectPosition", 0);
            sytleList = (List<SecondMenu>) getIntent().getSerializableExtra(
                    "sytleList");
            initStyleList(sytleList);
        }

    }

    /**
     * Builds the left-list labels from the category names, selects row selectPosition and requests
     * that row's grid. Mode 2 requests styles; any other mode requests base materials. A null or
     * empty list shows nothing and starts no request.
     */
    public void initStyleList(List<SecondMenu> sytleList) {
        if (sytleList != null && sytleList.size() > 0) {
            String[] menuStr = new String[sytleList.size()];
            for (int i = 0; i < menuStr.length; i++) {
                menuStr[i] = sytleList.get(i).getCatalogName();
            }
            adapter = new MyMenuListAdapter(context, menuStr);
            mPosition = selectPosition;
            listview.setAdapter(adapter);
            progressDialog.show();
            if (tabIndex == 2) {
                new GetStylepProcessList().execute();
            } else {
                new GetBaseMaterialProcessList().execute();
            }

        }
    }

    /**
     * Fills the left list with decorate method names. In mode 1 it then requests the process flows
     * for row mPosition, which is 0 on first load.
     */
    public void init(List<DecorateMethod> decorateMethodList) {
        if (decorateMethodList != null && decorateMethodList.size() > 0) {
            String[] menuStr = new String[decorateMethodList.size()];
            for (int i = 0; i < menuStr.length; i++) {
                menuStr[i] = decorateMethodList.get(i).getDecorateMethodName();
            }
            adapter = new MyMenuListAdapter(context, menuStr);
            listview.setAdapter(adapter);
        }
        if (tabIndex == 1) {
            new GetDecorateMethodList().execute();
        }
    }

    /**
     * Binds a new ProcessAdapter when the list has items. When the list is empty, an existing
     * adapter is handed an empty list through its list-taking notifyDataSetChanged so old items
     * disappear. With no adapter yet, the grid stays as it is.
     */
    public void initProcess() {
        if (processInfoList != null && processInfoList.size() > 0) {
            processAdapter = new ProcessAdapter(context, processInfoList);
            data_gv.setAdapter(processAdapter);
        } else {
            if (processAdapter != null) {
                processAdapter.notifyDataSetChanged(new ArrayList<ProcessInfo>());
            }
        }
    }

    /**
     * Same as initProcess, for the style list and StyleProcessAdapter.
     */
    public void initStyleProcess() {
        if (styleProcessInfoList != null && styleProcessInfoList.size() > 0) {
            styleProcessAdapter = new StyleProcessAdapter(context,
                    styleProcessInfoList);
            data_gv.setAdapter(styleProcessAdapter);
        } else {
            if (styleProcessAdapter != null) {
                styleProcessAdapter.notifyDataSetChanged(new ArrayList<StyleProcessInfo>());
            }
        }
    }

    /**
     * Handles taps on the left list: records the row, redraws the list, shows the dialog and
     * refetches the grid. mPosition must be set before the task starts because the task reads it
     * in doInBackground.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        adapter.notifyDataSetChanged();
        progressDialog.show();
        if (tabIndex == 1) {
            new GetDecorateMethodList().execute();
        } else if (tabIndex == 2) {
            new GetStylepProcessList().execute();
        } else if (tabIndex == 3) {
            new GetBaseMaterialProcessList().execute();
        }
    }

    public void initEvent() {
        data_gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes the list bound to the grid for this mode. Mode 2 sends the
                // secondary catalog id under the same processID key that mode 1 uses for the flow
                // id. Mode 3 opens nothing.
                if (tabIndex == 1) {
                    Intent intent = new Intent(context, ProcessDetailActivity.class);
                    intent.putExtra("processID",
                            processInfoList.get(position).getProcessFlowId());
                    startActivity(intent);
                } else if (tabIndex == 2) {
                    Intent intent = new Intent(context,
                            StyleProcessDetailActivity.class);
                    intent.putExtra("processID",
                            styleProcessInfoList.get(position)
                                    .getFurnitureSytleSecondaryCatalogId());
                    startActivity(intent);
                }

            }
        });

        ll_home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only react when the touch was a tap, not a drag
                if (clickormove) {
                    Intent intent = new Intent(context, MainActivity.class);
                    MenuActivity.this.startActivity(intent);
                    finish();
                }

            }
        });

        search_ib.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                MenuActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * Makes ll_home draggable and keeps it inside a box of screenWidth by screenHeight.
     */
    public void initMoveButton() {
        content = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        ViewTreeObserver vto = content.getViewTreeObserver();
        vto.addOnPreDrawListener(new OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // Measured height is only known after layout, which is why it is read on a
                    // pre-draw pass rather than right away.
                    screenHeight = content.getMeasuredHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });

        // Lets the home button be dragged within the content area
        ll_home.setOnTouchListener(new OnTouchListener() {

            int lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in every case so the view's own handling still runs and fires the
                // click listener on ACTION_UP; by then this listener has already set clickormove.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downX = lastX;
                        downY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas since the previous event, so the view follows the finger's
                        // travel; lastX and lastY are updated after each move.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Each edge is clamped and the opposite edge recomputed to keep the size.
                        // With screenWidth 1080, width 200 and left 950, right would be 1150, so
                        // right becomes 1080 and left 880.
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
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Movement of at most 5 pixels counts as a click
                        int movedx = (int) (event.getRawX() - downX);
                        int movedy = (int) (event.getRawY() - downY);
                        if (Math.abs(movedx) > 5 || Math.abs(movedy) > 5) {
                            clickormove = false;
                        } else {
                            clickormove = true;
                        }
                        break;

                }
                return false;
            }
        });
    }

    /**
     * First request of mode 1: posts Token and AccessMode 0 to the decorate-method endpoint. Any
     * exception is printed and an empty string returned, so onPostExecute still runs.
     */
    class GetMuneListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String jsonString = "";
            try {
                String interfaceName = "FurnitureIndustryApi/GetDecorateMethodList";
                NameValuePair token = new BasicNameValuePair("Token",
                        spUserInfo.getString("token", ""));
                NameValuePair AccessMode = new BasicNameValuePair("AccessMode",
                        "0");
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(token);
                list.add(AccessMode);
                jsonString = HttpUtil.invoke(SERVER_URL
                        + interfaceName, list);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success the dialog stays showing, because init starts the grid request and that
            // task dismisses it. A JSONException, a false success flag or a null reply dismisses
            // the dialog here.
            if (result != null) {
                boolean resultSuccess;
                try {
                    resultSuccess = JSONParseUtil.parseRequseSuccess(result);
                    if (resultSuccess) {
                        decorateMethodList = JSONParseUtil
                                .parseDecorateMethod(JSONParseUtil
                                        .parseDataInfo(result));
                        init(decorateMethodList);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            progressDialog.dismiss();

        }
    }

    /**
     * Posts the catalog id, plus the decorate method id at mPosition, to the process-flow
     * endpoint. Any exception, including one from the list lookup, yields an empty reply.
     */
    class GetDecorateMethodList extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String jsonString = "";
            try {
                String interfaceName = "FurnitureIndustryApi/GetProcessFlowList";
                NameValuePair token = new BasicNameValuePair("Token",
                        spUserInfo.getString("token", ""));
                NameValuePair AccessMode = new BasicNameValuePair("AccessMode",
                        "0");
                NameValuePair FurnitureIndustryCatalogId = new BasicNameValuePair(
                        "FurnitureIndustryCatalogId", catalogId + "");
                NameValuePair DecorateMethodId = new BasicNameValuePair(
                        "DecorateMethodId", decorateMethodList.get(mPosition)
                        .getDecorateMethodId() + "");
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(token);
                list.add(AccessMode);
                list.add(FurnitureIndustryCatalogId);
                list.add(DecorateMethodId);
                jsonString = HttpUtil.invoke(SERVER_URL
                        + interfaceName, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, whatever the reply, so a failed parse does not leave the dialog up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                boolean resultSuccess;
                try {
                    resultSuccess = JSONParseUtil.parseRequseSuccess(result);
                    if (resultSuccess) {
                        // The old list is emptied before the field is pointed at the newly parsed
                        // one; a failed request leaves both the list and the grid unchanged.
                        if (processInfoList != null
                                && processInfoList.size() > 0) {
                            processInfoList.clear();
                        }
                        processInfoList = JSONParseUtil
                                .parseProcessInfo(JSONParseUtil
                                        .parseDataInfo(result));
                        initProcess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sends the catalog id of sytleList at mPosition, as FurnitureStyleCatalogId, to the style
     * secondary-catalog endpoint.
     */
    class GetStylepProcessList extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String jsonString = "";
            try {
                String interfaceName = "FurnitureSytleSecondaryCatalogApi/FurnitureSytleSecondaryCatalogList";
                NameValuePair token = new BasicNameValuePair("Token",
                        spUserInfo.getString("token", ""));
                NameValuePair AccessMode = new BasicNameValuePair("AccessMode",
                        "0");
                NameValuePair FurnitureSytleCatalogId = new BasicNameValuePair(
                        "FurnitureStyleCatalogId", sytleList.get(mPosition).getCatalogId()
                        + "");
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(token);
                list.add(AccessMode);
                list.add(FurnitureSytleCatalogId);
                jsonString = HttpUtil.invoke(SERVER_URL
                        + interfaceName, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                boolean resultSuccess;
                try {
                    resultSuccess = JSONParseUtil.parseRequseSuccess(result);
                    if (resultSuccess) {
                        // The old list is emptied before being replaced; initStyleProcess then
                        // rebinds the grid or clears it when the reply holds no items.
                        if (styleProcessInfoList != null
                                && styleProcessInfoList.size() > 0) {
                            styleProcessInfoList.clear();
                        }
                        styleProcessInfoList = JSONParseUtil
                                .parseStyleProcessInfo(JSONParseUtil
                                        .parseDataInfo(result));
                        initStyleProcess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Like the style request but uses the base-material endpoint with BaseMaterialCatalogId. Its
     * reply is parsed as process info and shares processInfoList and initProcess with mode 1.
     */
    class GetBaseMaterialProcessList extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String jsonString = "";
            try {
                String interfaceName = "BaseMaterialSecondaryCatalogApi/BaseMaterialSecondaryCatalogList";
                NameValuePair token = new BasicNameValuePair("Token",
                        spUserInfo.getString("token", ""));
                NameValuePair AccessMode = new BasicNameValuePair("AccessMode",
                        "0");
                NameValuePair BaseMaterialCatalogId = new BasicNameValuePair(
                        "BaseMaterialCatalogId",
                        sytleList.get(mPosition).getCatalogId()+ "");
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(token);
                list.add(AccessMode);
                list.add(BaseMaterialCatalogId);
                jsonString = HttpUtil.invoke(SERVER_URL
                        + interfaceName, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                boolean resultSuccess;
                try {
                    resultSuccess = JSONParseUtil.parseRequseSuccess(result);
                    if (resultSuccess) {
                        if (processInfoList != null
                                && processInfoList.size() > 0) {
                            processInfoList.clear();
                        }
                        processInfoList = JSONParseUtil
                                .parseProcessInfo(JSONParseUtil
                                        .parseDataInfo(result));
                        initProcess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
