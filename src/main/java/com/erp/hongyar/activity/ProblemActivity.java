/*
 * Shows the common-problems list as an expandable list. It requests the full list without paging
 * (HYXK00030) over OkHttp, takes the "list" array out of the reply, and gives the adapter one
 * group per problem. Each group has a single child made from the same model. Callbacks arrive off
 * the main thread and post their UI work back. problem_empty is shown and hidden by hand through
 * showEmpty, and it retries the load when tapped.
 */
package com.erp.hongyar.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.ProblemAdapter;
import com.erp.hongyar.model.ProblemModel;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 常见问题: 问题列表, 展开后显示原因和解决方法 (HYXK00030)
 */
public class ProblemActivity extends BaseActivity {

    protected TextView home_news_title;
    protected TextView problem_empty;
    protected ExpandableListView problem_listview;
    protected ProblemAdapter problemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = (TextView) findViewById(R.id.home_news_title);
        problem_empty = (TextView) findViewById(R.id.problem_empty);
        problem_listview = (ExpandableListView) findViewById(R.id.problem_listview);
        afterViews();
    }

    public void afterViews() {
        home_news_title.setText(R.string.problem_title);
        problemAdapter = new ProblemAdapter(this);
        problem_listview.setAdapter(problemAdapter);
        // Tapping the placeholder repeats the same request, so it serves as the retry after an
        // error or a missing network.
        problem_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData("http://203.0.113.10:9101/app/api");
            }
        });
        loadData("http://203.0.113.10:9101/app/api");
    }

    public void loadData(String url) {
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            showEmpty(getString(R.string.not_network));
            return;
        }
        showProgressDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        // need_paginate=false asks for every problem in one reply, so the screen never loads
        // further pages.
        map.put("need_paginate", false);
        String reqJson = HttpTools.getRequestJson(map, "HYXK00030", "Android");
        Log.i("ReqJson", reqJson);
        FormBody body = new FormBody.Builder().add("content", reqJson).build();
        Request request = new Request.Builder().url(url).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                showError(getString(R.string.httpError));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The dialog is closed first so that it does not stay open if parsing throws.
                dismissProgressDialog();
                String result = response.body().string();
                try {
                    Response res = JSON.parseObject(result, Response.class);
                    if (res == null || res.getHeader() == null) {
                        showError(getString(R.string.netError));
                    } else if (res.getHeader().getSuccflag() == 1) {
                        // res.getData() is serialised again and read as a generic JSONObject. A
                        // missing data object or missing "list" array gives an empty list, so
                        // getResult never receives null.
                        JSONObject data = JSON.parseObject(JSON.toJSONString(res.getData()));
                        final List<ProblemModel> list = data == null || data.getJSONArray("list") == null
                                ? new ArrayList<ProblemModel>()
                                : data.getJSONArray("list").toJavaList(ProblemModel.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getResult(list);
                            }
                        });
                    } else {
                        // The header error code is looked up in Constant.errorCode. If it is not
                        // found, the generic network error is used.
                        String msg = Constant.errorCode.get(res.getHeader().getErrorcode());
                        showError(StringUtils.isEmpty(msg) ? getString(R.string.netError) : msg);
                    }
                } catch (RuntimeException e) {
                    Log.i("ProblemActivity", String.valueOf(e.getMessage()));
                    showError(getString(R.string.netError));
                }
            }
        });
    }

    /** 每个问题一组, 组内一项为它的原因和解决方法 */
    public void getResult(List<ProblemModel> list) {
        // The group list and the child list must stay index-aligned. For example, problems [p0,
        // p1, p2] give childList [[p0], [p1], [p2]], so group i expands to its own model.
        List<List<ProblemModel>> childList = new ArrayList<List<ProblemModel>>();
        for (ProblemModel model : list) {
            List<ProblemModel> child = new ArrayList<ProblemModel>();
            child.add(model);
            childList.add(child);
        }
        problemAdapter.appendchildList(childList);
        problemAdapter.appendList(list);
        // After a successful load the placeholder either reports that there are no problems or is
        // hidden.
        if (list.isEmpty()) {
            showEmpty(getString(R.string.problem_empty));
        } else {
            problem_empty.setVisibility(View.GONE);
        }
    }

    private void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ProblemActivity.this, msg, Toast.LENGTH_SHORT).show();
                // An error after a successful load keeps the loaded groups on screen. The "click
                // to load" placeholder only appears when nothing has been loaded yet.
                if (problemAdapter.getGroupCount() == 0) {
                    showEmpty(getString(R.string.common_click_to_load));
                }
            }
        });
    }

    /**
     * Sets the text and makes the view visible. Every caller goes through here, so the placeholder
     * never shows stale text.
     */
    private void showEmpty(String text) {
        problem_empty.setText(text);
        problem_empty.setVisibility(View.VISIBLE);
    }
}
