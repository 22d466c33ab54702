/*
 * Lets the user pick one employee from a staff list held in memory. onCreate binds the views and
 * wires the listeners. onResume fills the list once: it reads the "ContactAllData" preference
 * cache, or if that is blank it POSTs an SGE00002 request whose data array is wrapped as
 * {"list":...} and passed to getResult on the UI thread. getResult parses the text, writes it back
 * to the cache, keeps only entries that have a pinyin, and re-applies the current filter text.
 * filterData is the only place that hands rows to the adapter, and the refresh button sets
 * isRefresh so the next getResult replaces the rows instead of appending.
 */
package com.erp.hongyar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HexpenseChoosePersonAdapter;
import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.model.response.SortResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.PinyinComparator;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.ClearEditText;
import com.erp.hongyar.view.SideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择审批人: 从全部员工中单选一人。
 * 点击某行由 HexpenseChoosePersonAdapter 返回 setResult(1) 与 "data_name"、"data_ecologyid" 并关闭界面。
 */
public class HexpneseChoosePersonActivity extends BaseActivity {

    protected ClearEditText filter_edit;
    protected ImageButton filter_button;
    protected ListView country_lvcountry;
    protected TextView dialog;
    protected SideBar sidebar;
    protected TextView filter_title;

    protected HexpenseChoosePersonAdapter sortadapter;
    /**
     * Unfiltered master list that filterData copies from; onResume checks whether it is empty to
     * decide whether a load is needed.
     */
    private ArrayList<SortModel> SortListsAll;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Set just before a load so that getResult clears the old rows first; getResult resets it, so
     * any later call appends instead.
     */
    private boolean isRefresh = false;//是否刷新标志
    private String gh;
    private int currentPage = 1;// 当前页
    private int pageSize = 10;// 每页展示10条数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexpnese_choose_person);
        onViewChanged();
    }

    /**
     * Looks up every view before afterViews runs, because afterViews uses these fields directly.
     */
    public void onViewChanged() {
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        filter_button = (ImageButton) findViewById(R.id.filter_button);
        country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
        dialog = (TextView) findViewById(R.id.dialog);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        filter_title = (TextView) findViewById(R.id.filter_title);
        if (filter_button != null)
            filter_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter_button();
                }
            });
        afterViews();
    }

    protected void afterViews() {
        filter_title.setText("选择审批人");
        filter_button.setImageResource(R.drawable.shuaxindinwei2);
        SortListsAll = new ArrayList<SortModel>();
        pinyinComparator = new PinyinComparator();
        sortadapter = new HexpenseChoosePersonAdapter(this);
        country_lvcountry.setAdapter(sortadapter);

        /*
         * 设置右侧SideBar的提示TextView及字母触摸监听
         */
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortadapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no row starts with the touched letter, and
                // in that case the list is not moved.
                if (position != -1) {
                    country_lvcountry.setSelection(position);
                }
            }
        });

        /*
         * 根据输入框输入值的改变来过滤搜索
         */
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased here and filterData also lowercases the pinyin, so typing
                // "Zh" becomes "zh" and matches a pinyin of "ZhangSan".
                filterData(s.toString().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onResume() {
        // Loads only while the master list is empty, so coming back to this screen keeps the rows
        // and the typed filter. The login name comes from the login model, or from getGH when
        // there is none; if it is blank, the login screen opens on top of this one.
        if (SortListsAll.size() < 1) {
            loginModel = getLibApplication().getLoginModel();
            gh = loginModel != null ? loginModel.getLoginName() : getGH();
            if (StringUtils.isBlank(gh)) {
                openDefaultActivityNotClose(LoginActivity.class);
            } else {
                // Set so that getResult replaces any rows that are already in the list.
                isRefresh = true;
                // 全部员工的缓存, 与通讯录共用
                share = getSharedPreferences("ContactAllData", MODE_PRIVATE);
                String contactStr = share.getString("ContactAllData", "");
                // A blank cache goes to the network; otherwise the cached JSON is parsed at once
                // on this thread, with no request made.
                if (StringUtils.isBlank(contactStr))
                    loadData("http://203.0.113.10:9106/app/api");
                else
                    getResult(contactStr);
            }
        }
        super.onResume();
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView: 姓名、部门或拼音
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(SortListsAll);
        } else {
            for (SortModel sortModel : SortListsAll) {
                // Name and department are joined, so typing part of a department name lists
                // everyone in it; this side is matched exactly as typed.
                String masterName = sortModel.getYgxm() + sortModel.getBmmc();
                String pinyin = sortModel.getPinyinlastname().toLowerCase();
                if (masterName.indexOf(filterStr) != -1
                        || pinyin.startsWith(filterStr)
                        || pinyin.contains(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        sortadapter.updateListView(filterDateList);
    }

    private void loadData(String url) {
        if (!getLibApplication().checkNetWork()) {
            // With no network only a toast is shown: no progress dialog appears and the list stays
            // as it was.
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog();
            loadNewList(url);
        }
    }

    /**
     * SGE00002: 全部员工 (type 0)
     */
    public void loadNewList(String url) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gh", gh);
        map.put("type", 0);
        // Paging is turned off here; page_number and page_size are still sent with their default
        // values of 1 and 10.
        map.put("need_paginate", false);
        map.put("page_number", currentPage);
        map.put("page_size", pageSize);
        String requestJson = HttpTools.getRequestJson(map, "SGE00002", "Android");
        Log.i("ReqJson-Contacts", requestJson);
        FormBody formBody = new FormBody.Builder().add("content", requestJson).build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        // The callback runs on an OkHttp background thread, which is why the view work in
        // getResult is posted through runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject jsonHeader = json.getJSONObject("header");
                    // When the header reports failure the method returns without a message; the
                    // finally block still closes the progress dialog.
                    if (jsonHeader.getInt("succflag") != 1) {
                        return;
                    }
                    final String data = json.getString("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wrapping the array as {"list":...} gives the shape that SortResponse
                            // expects. getResult stores this wrapped text, so a later cache read
                            // in onResume parses it the same way.
                            getResult("{\"list\":" + data + "}");
                        }
                    });
                } catch (JSONException e) {
                    Log.i("login failed", String.valueOf(e.getMessage()));
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    public void getResult(String json) {
        SortResponse sortResponse = JSON.parseObject(json, SortResponse.class);
        dismissProgressDialog();
        // The cache is written on every call, including calls from the cache-read path, which
        // store the same text again.
        setCacheStrForever("ContactAllData", json);
        if (isRefresh) {
            isRefresh = false;
            sortadapter.clear();
            SortListsAll.clear();
        }
        // A null response or a null list adds nothing, so after a refresh the list stays cleared.
        List<SortModel> results = sortResponse == null ? null : sortResponse.getList();
        if (results != null) {
            for (SortModel m : results) {
                // 没有拼音的员工无法分组, 不列出
                if (!StringUtils.isBlank(m.getPinyinlastname())) {
                    SortListsAll.add(m);
                }
            }
        }
        // 按当前输入框的内容显示
        filterData(filter_edit.getText().toString().toLowerCase());
    }

    /**
     * 刷新: 重新从服务器获取员工列表
     */
    public void filter_button() {
        // With no login name the refresh button does nothing; otherwise it forces a network load
        // that skips the cache.
        if (!StringUtils.isBlank(gh)) {
            isRefresh = true;
            loadData("http://203.0.113.10:9106/app/api");
        }
    }
}
