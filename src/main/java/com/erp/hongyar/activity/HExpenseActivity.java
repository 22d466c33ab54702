/*
 * Loads the logged-in user's expense requests from a server and shows them in an
 * ExpandableListView under four fixed groups. afterInject creates the group and child lists before
 * any view exists, then onViewChanged binds the views and afterViews builds the groups, attaches
 * the adapter and starts the first load. loadNewList posts the request with OkHttp; on a
 * successful header the data string is handed to getResult on the UI thread, which files each
 * record into a child list by its lb value. Tapping a child opens WebViewTestActivity, and a
 * RESULT_OK return sets isRefresh and resets currentPage so the next load replaces the list
 * instead of appending to it.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HExpenseListViewAdapter;
import com.erp.hongyar.model.ChildItem;
import com.erp.hongyar.model.GroupItem;
import com.erp.hongyar.model.HExpenseListModel;
import com.erp.hongyar.model.response.HExpenseResponse;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HExpenseActivity extends BaseActivity {
    protected TextView home_news_title;
    protected ExpandableListView expense_listview;
    protected HExpenseListViewAdapter hExpenseListViewAdapter;
    /**
     * mGroup and mChild run in parallel: index i of mChild holds the children of group i, and
     * child0 to child3 are the same list objects stored in mChild, so adding to child0 also
     * changes mChild's first entry.
     */
    private List<GroupItem> mGroup;
    private List<List<ChildItem>> mChild;
    private List<ChildItem> child0;
    private List<ChildItem> child1;
    private List<ChildItem> child2;
    private List<ChildItem> child3;

    /**
     * Falls back to an empty string in afterViews when there is no login model, so the request map
     * never gets a null id from that path.
     */
    private String ecology_id;

    /**
     * pageSize and currentPage are sent as page_size and page_number; currentPage only advances
     * when a page returns rows, and isRefresh makes the next getResult clear the lists before
     * filling them.
     */
    private int pageSize = 30;// 每页条数
    private int currentPage = 1;// 当前页
    private boolean isRefresh = false;//是否刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before afterViews, because initGroup adds to mGroup and mChild, which
        // afterInject creates.
        afterInject();
        setContentView(R.layout.activity_expense);
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = findViewById(R.id.home_news_title);
        expense_listview = findViewById(R.id.expense_listview);
        afterViews();
    }

    public void afterInject() {
        mGroup = new ArrayList<>();
        mChild = new ArrayList<>();
    }

    public void afterViews() {
        home_news_title.setText(R.string.func_gridview_baoxiao);
        loginModel = getLibApplication().getLoginModel();
        if (loginModel != null)
            ecology_id = loginModel.getEcologyid();
        else
            ecology_id = "";
        // Groups and empty child lists are built before the adapter is created, so the adapter
        // gets the four groups from the start.
        initGroup();
        hExpenseListViewAdapter = new HExpenseListViewAdapter(HExpenseActivity.this, mGroup, mChild);
        expense_listview.setAdapter(hExpenseListViewAdapter);
        expense_listview.setOnGroupClickListener(new MyOnGroupClickListener());//注册分组点击监听器
        expense_listview.setOnChildClickListener(new MyOnChildClickListener());  //注册子项点击监听器
        loadData("http://203.0.113.10:9106/app/api");//从服务器请求数据,返回json格式串
    }

    private void initGroup() {
        GroupItem group0 = new GroupItem("个人报销");
        mGroup.add(group0);
        GroupItem group1 = new GroupItem("对公报销");
        mGroup.add(group1);
        GroupItem group2 = new GroupItem("生产性支付");
        mGroup.add(group2);
        GroupItem group3 = new GroupItem("工会报销");
        mGroup.add(group3);

        child0 = new ArrayList<>();
        child1 = new ArrayList<>();
        child2 = new ArrayList<>();
        child3 = new ArrayList<>();

        // The order of these adds ties child0 to group 0 and so on, which must match the lb values
        // "0" to "3" used in getResult.
        mChild.add(child0);
        mChild.add(child1);
        mChild.add(child2);
        mChild.add(child3);
    }

    private void loadData(String url) {
        // The dialog is dismissed in onFailure, in the finally block of onResponse, and again in
        // getResult.
        showProgressDialog();
        loadNewList(url);
    }

    public void loadNewList(String url) {
        Map<String,Object> map = new HashMap<>();
        map.put("ecology_id", ecology_id);
        map.put("page_number", currentPage);
        map.put("page_size", pageSize);
        //拿到返回的字符串。
        String requestJson = HttpTools.getRequestJson(map, "SGE00009", "Android");
        Log.i("ReqJson", requestJson);
        FormBody formBody = new FormBody.Builder()
                .add("content", requestJson)
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // OkHttp calls these callbacks off the main thread, which is why the list update goes
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = null;
                try {
                    // The body must be a JSON object whose "header" is itself a JSON string
                    // carrying succflag; "data" is passed on unparsed.
                    json = new JSONObject(response.body().string());
                    String header = json.getString("header");
                    final String dataString = json.getString("data");
                    JSONObject jsonHeader = new JSONObject(header);
                    int succflag = jsonHeader.getInt("succflag");
                    // Any succflag other than 1 leaves the list unchanged; the finally block still
                    // dismisses the dialog.
                    if (succflag != 1) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getResult(dataString);
                        }
                    });
                } catch (JSONException e) {
                    Log.i("login failed", e.getMessage());
                } finally {
                    // finally runs as soon as the runnable is posted, so the dialog usually closes
                    // before getResult runs on the UI thread.
                    dismissProgressDialog();
                }
            }
        });
    }

    public void getResult(String json) {
        dismissProgressDialog();
        HExpenseResponse hExpenseResponse = JSON.parseObject(json, HExpenseResponse.class);
        // On refresh, the child lists are emptied in place rather than replaced, so mChild and the
        // adapter keep referring to the same objects.
        if (isRefresh) {
            isRefresh = false;
            hExpenseListViewAdapter.clear();
            child0.clear();
            child1.clear();
            child2.clear();
            child3.clear();
        }

        List<HExpenseListModel> results = hExpenseResponse.getList();
        // An empty page only shows a toast; appendList still runs, and currentPage stays the same.
        if (results.isEmpty()) {
            Toast.makeText(HExpenseActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
        }
        for (HExpenseListModel result : results) {
            String lb = result.getLb();
            // condition stays -1 for any lb outside "0" to "3", so the second switch matches no
            // case and that record is skipped.
            int condition = -1;
            switch (lb) {
                case "0": condition = 0;
                    break;
                case "1": condition = 1;
                    break;
                case "2": condition = 2;
                    break;
                case "3": condition = 3;
                    break;
            }
            switch (condition) {
                case 0:
                    child0.add(new ChildItem(result.getRequestname(), result.getReceivetime(), result.getRequestid(), result.getCurrentnodeid(), result.getNewflag()));
                    break;
                case 1:
                    child1.add(new ChildItem(result.getRequestname(), result.getReceivetime(), result.getRequestid(), result.getCurrentnodeid(), result.getNewflag()));
                    break;
                case 2:
                    child2.add(new ChildItem(result.getRequestname(), result.getReceivetime(), result.getRequestid(), result.getCurrentnodeid(), result.getNewflag()));
                    break;
                case 3:
                    child3.add(new ChildItem(result.getRequestname(), result.getReceivetime(), result.getRequestid(), result.getCurrentnodeid(), result.getNewflag()));
                    break;
            }
        }

        // Passes the whole nested list, which after a non-refresh load also holds rows from
        // earlier pages.
        hExpenseListViewAdapter.appendList(mChild);
        // For example, a first page returning 30 rows moves currentPage from 1 to 2; an empty page
        // leaves it at 1.
        if (results.size() > 0) {
            currentPage += 1;
        }
    }

    class MyOnGroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            int count = hExpenseListViewAdapter.getChildrenCount(groupPosition);// 这里的getChildrenCount()是自己定义适配器里面的那个方法
            // Returning false lets the ExpandableListView expand or collapse the group as usual.
            return false;
        }
    }

    class MyOnChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // The tapped item goes to WebViewTestActivity as the "ChildModel" extra; request code
            // 1 is the one onActivityResult checks.
            ChildItem childItem = hExpenseListViewAdapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(HExpenseActivity.this, WebViewTestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ChildModel", childItem);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            return true;//返回true表示点击事件已处理
        }
    }

    /**
     * startActivityforResult()方式的接收处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads from page 1 with isRefresh set; any other
        // result leaves the list as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isRefresh = true;
                currentPage = 1;
                loadData("http://203.0.113.10:9106/app/api");
            }
        }

    }
}
