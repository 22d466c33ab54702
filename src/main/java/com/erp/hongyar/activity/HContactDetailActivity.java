/*
 * Shows one contact's details. The "ygbm" extra is posted as "gh" to the contact API with OkHttp.
 * When the reply's header reports success, its "data" is parsed into a ContactResponse on the UI
 * thread. getResult fills the name and three lists: bmzw entries, labelled phone numbers and one
 * email row. setListViewHeightBasedOnChildren then sets each ListView's height to the total of its
 * rows, so every row shows without the list scrolling.
 */
package com.erp.hongyar.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.ContactAdapter;
import com.erp.hongyar.adapter.ContactMobileAdapter;
import com.erp.hongyar.model.Model;
import com.erp.hongyar.model.response.ContactResponse;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HContactDetailActivity extends BaseActivity {


    protected ListView depts_list;
    protected TextView contact_name;
    protected TextView home_news_title;
    protected ListView mobile_list;
    protected ListView email_list;
    private String[] mobiles;
    private String[] depts;
    private String[] emails;
    private boolean isRefresh = false;
    protected ContactAdapter emailAdapter;
    protected ContactAdapter contactAdapter;
    protected ContactMobileAdapter contactMobileadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are built before the layout is inflated, so afterViews can attach them as
        // soon as the views are bound.
        afterInject();
        setContentView(R.layout.activity_contact);
        onViewChanged();
    }

    public void afterInject() {
        contactAdapter = new ContactAdapter(this);
        emailAdapter = new ContactAdapter(this);
        contactMobileadapter = new ContactMobileAdapter(this);
    }

    public void onViewChanged() {
        depts_list = findViewById(R.id.depts_list);
        contact_name = findViewById(R.id.contact_name);
        home_news_title = findViewById(R.id.home_news_title);
        mobile_list = findViewById(R.id.mobile_list);
        email_list = findViewById(R.id.email_list);
        afterViews();
    }

    public void afterViews() {

        home_news_title.setText(getResources().getString(R.string.contacts_detail_title));
        String url = "http://203.0.113.10:9106/app/api";
        // The launching Intent must carry extras with a "ygbm" value; getExtras() returns null
        // when the Intent has no extras at all.
        Bundle extras = getIntent().getExtras();
        String gh = extras.getString("ygbm");
        // The call is asynchronous and its result reaches the UI through runOnUiThread. That posts
        // to the main thread's queue, so the adapters set below are in place before getResult can
        // run.
        GetRequestInfo(url, gh);
        depts_list.setAdapter(contactAdapter);
        mobile_list.setAdapter(contactMobileadapter);
        email_list.setAdapter(emailAdapter);
        depts_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Wraps the "gh" parameter into the request JSON through HttpTools and sends it as the single
     * form field "content". The reply is handled on OkHttp's background thread, and only the UI
     * part is moved to the main thread.
     */
    public void GetRequestInfo(String url, String gh) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gh", gh);
        String reqJSon = HttpTools.getRequestJson(params, "SGE00003", "Android");
        Log.i("hContactReqJson", reqJSon);
        RequestBody formBody = new FormBody.Builder().add("content", reqJSon).build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The reply is expected as an object with "header" and "data". The header is
                    // read as a string and parsed again, so it works whether the server sends it
                    // as a nested object or as an encoded JSON string.
                    JSONObject jsonobj = new JSONObject(response.body().string());
                    String header = jsonobj.getString("header");
                    JSONObject jsonheader = new JSONObject(header);
                    // Only succflag 1 updates the screen; any other value, or a missing field
                    // (JSONException), just ends with the dialog dismissed.
                    if (jsonheader.getInt("succflag") == 1) {
                        // Views may only be touched on the main thread, so parsing the "data"
                        // string and filling the adapters happen inside this Runnable.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    getResult(jsonobj.getString("data"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.i("login failed", e.getMessage());
                } finally {
                    //关闭进度对话框
                    dismissProgressDialog();
                }
            }
        });
    }

    public void getResult(String result) {
        // fastjson maps the data string onto ContactResponse's properties; the getters below may
        // return null for absent fields.
        ContactResponse contactResponse = JSON.parseObject(result, ContactResponse.class);
        dismissProgressDialog();
        // Clears the cached arrays once and resets the flag, so a later call does not clear them
        // again.
        if (isRefresh) {
            isRefresh = false;
            depts = null;
            mobiles = null;
            emails = null;
        }
        contact_name.setText(contactResponse.getYgxm());
        if (contactResponse.getBmzw() != null) {
            // For example, a bmzw of "A,B" gives two rows, "A" and "B". Parts are not trimmed, so
            // "A, B" keeps the leading space on the second row.
            String[] bmzwArray = contactResponse.getBmzw().split(",");
            contactAdapter.appendList(bmzwArray);
            setListViewHeightBasedOnChildren(depts_list);
        } else {
            // Only a null bmzw hides the list; an empty string still splits into one empty row.
            depts_list.setVisibility(View.GONE);
        }
        // Builds up to three label/value rows in a fixed order: mobile, other phone, work phone.
        // Mobile and telephone skip null, empty and whitespace-only values. Mobilecall skips only
        // null and empty, so a value of spaces still appears.
        List<Model> mobileList=new ArrayList<Model>();
        if (contactResponse.getMobile()!=null&&!contactResponse.getMobile().isEmpty()&&!contactResponse.getMobile().trim().isEmpty()) {
            mobileList.add(new Model(getResources().getString(R.string.contacts_tell),contactResponse.getMobile()));
        }
        if(contactResponse.getMobilecall()!=null&&contactResponse.getMobilecall()!=null&&!contactResponse.getMobilecall().isEmpty()){
            mobileList.add(new Model(getResources().getString(R.string.contacts_othertell),contactResponse.getMobilecall()));
        }if (contactResponse.getTelephone()!=null&&!contactResponse.getTelephone().isEmpty()&&!contactResponse.getTelephone().trim().isEmpty()) {
            mobileList.add(new Model(getResources().getString(R.string.contacts_worktell),contactResponse.getTelephone()));
        }
        contactMobileadapter.appendList(mobileList);
        setListViewHeightBasedOnChildren(mobile_list);
        if (contactResponse.getEmail()!=null&&!contactResponse.getEmail().isEmpty()&&!contactResponse.getEmail().trim().isEmpty()) {
            emailAdapter.appendList(contactResponse.getEmail()+"/"+getResources().getString(R.string.contacts_email));
        }
        setListViewHeightBasedOnChildren(email_list);
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus one divider between
     * each pair of rows. For example, three rows of 40px with a 2px divider give 120 + 2×2 = 124.
     * A null list or adapter leaves the list unchanged, and an empty adapter gives height 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取 listView 对应的 Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  //listAdapter.getCount()返回总数据项的数目
            View listItem = listAdapter.getView(i, null, listView); //listAdapter.getView(i,null,listView) 返回每一个数据的视图
            // Each fresh row gets WRAP_CONTENT params before measuring, so its measured height is
            // its natural content height.
            listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // Both measure specs are 0, meaning UNSPECIFIED, so the row takes its preferred size
            // and is not held to the list's actual width.
            listItem.measure(0, 0); //计算子项的高度
            totalHeight += listItem.getMeasuredHeight(); // 统计高度 getMeasuredHeight()所有子项高度总和
        }

        // 获取 布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at zero when the adapter is empty, instead of
        // subtracting one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)); //多加的部分是最后一项后加上的
        listView.setLayoutParams(params);
    }
}
