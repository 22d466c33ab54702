/*
 * Lists the current user's transport messages. The user id (gh) and LoginModel's type are sent as
 * a JSON "content" form field through OkHttp. The header's succflag decides between filling the
 * adapter and showing an error. Network callbacks run off the main thread, so every view update is
 * posted back with runOnUiThread, either directly or through showError. The empty view doubles as
 * a retry button: after an error it reads "click to load", and tapping it repeats loadData.
 */
package com.erp.hongyar.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.TransMsgPushModel;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.response.TransMsgPushResponse;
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
 * 我的消息: 当前用户的运输单消息 (HYXK00051 {loginName, type})
 */
public class MyMsgActivity extends BaseActivity {

    protected TextView home_news_title;
    protected TextView mymsg_empty;
    protected ListView mymsg_listview;
    protected MsgAdapter msgAdapter;
    /**
     * gh and type are captured once in afterViews, so each reload sends the same pair.
     */
    protected String gh;
    protected String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymsg);
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = (TextView) findViewById(R.id.home_news_title);
        mymsg_empty = (TextView) findViewById(R.id.mymsg_empty);
        mymsg_listview = (ListView) findViewById(R.id.mymsg_listview);
        afterViews();
    }

    public void afterViews() {
        home_news_title.setText(R.string.mymsg_title);
        msgAdapter = new MsgAdapter(this);
        mymsg_listview.setAdapter(msgAdapter);
        // The ListView shows mymsg_empty on its own whenever the adapter is empty. The code only
        // changes that view's text to tell loading, error and truly-empty apart.
        mymsg_listview.setEmptyView(mymsg_empty);
        gh = getLibApplication().getGh();
        type = LoginModel.getType();
        // The retry listener is attached before the login check, but it only matters once the
        // screen stays open.
        mymsg_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData("http://203.0.113.10:9101/app/api");
            }
        });
        // Without a user id there is nothing to query. The screen opens login and finishes itself
        // before any request is sent.
        if (StringUtils.isBlank(gh)) {
            openDefaultActivityNotClose(LoginActivity.class);
            finish();
            return;
        }
        loadData("http://203.0.113.10:9101/app/api");
    }

    public void loadData(String url) {
        // When there is no network, no request is made and no dialog is shown. The empty view
        // reports the problem and stays tappable for a retry.
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            mymsg_empty.setText(R.string.not_network);
            return;
        }
        showProgressDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginName", gh);
        map.put("type", type);
        // The request map holds only loginName and type. HttpTools wraps it with the transaction
        // code and the "Android" client tag.
        String reqJson = HttpTools.getRequestJson(map, "HYXK00051", "Android");
        Log.i("ReqJson", reqJson);
        FormBody body = new FormBody.Builder().add("content", reqJson).build();
        Request request = new Request.Builder().url(url).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure leaves the current list untouched and only resets the empty text.
                dismissProgressDialog();
                showError(getString(R.string.httpError));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The dialog is closed before the body is read, so it also goes away if parsing
                // fails later.
                dismissProgressDialog();
                String result = response.body().string();
                try {
                    Response res = JSON.parseObject(result, Response.class);
                    // A reply that cannot be parsed into a header is treated the same as a server
                    // error.
                    if (res == null || res.getHeader() == null) {
                        showError(getString(R.string.netError));
                    } else if (res.getHeader().getSuccflag() == 1) {
                        // The data object is serialised again and parsed as TransMsgPushResponse.
                        // A missing data object or list becomes an empty list, so getResult always
                        // receives a non-null list.
                        TransMsgPushResponse data = JSON.parseObject(JSON.toJSONString(res.getData()), TransMsgPushResponse.class);
                        final List<TransMsgPushModel> list = data == null || data.getList() == null
                                ? new ArrayList<TransMsgPushModel>() : data.getList();
                        // getResult touches the adapter and views, so it is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getResult(list);
                            }
                        });
                    } else {
                        // The header's error code is looked up in Constant.errorCode. If no
                        // message is found, the generic network error is shown instead.
                        String msg = Constant.errorCode.get(res.getHeader().getErrorcode());
                        showError(StringUtils.isEmpty(msg) ? getString(R.string.netError) : msg);
                    }
                } catch (RuntimeException e) {
                    Log.i("MyMsgActivity", String.valueOf(e.getMessage()));
                    showError(getString(R.string.netError));
                }
            }
        });
    }

    /**
     * appendList replaces the list, so a reload shows the new result rather than adding to the old
     * one. Setting the "empty" text afterwards means an empty result reads as "no messages"
     * instead of "click to load".
     */
    public void getResult(List<TransMsgPushModel> list) {
        msgAdapter.appendList(list);
        mymsg_empty.setText(R.string.mymsg_empty);
    }

    /**
     * Safe to call from OkHttp's worker thread: both the toast and the text change are posted to
     * the UI thread.
     */
    private void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyMsgActivity.this, msg, Toast.LENGTH_SHORT).show();
                mymsg_empty.setText(R.string.common_click_to_load);
            }
        });
    }

    /** 消息列表 */
    class MsgAdapter extends BaseAdapter {
        private Context context;
        private List<TransMsgPushModel> list = new ArrayList<TransMsgPushModel>();

        MsgAdapter(Context context) {
            this.context = context;
        }

        /**
         * The list is cleared before the new rows are copied in, so calling this twice with the
         * same data does not duplicate rows.
         */
        void appendList(List<TransMsgPushModel> data) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, because the models carry no id that is used here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are recycled. A new view is inflated and its holder cached in the tag only
            // when the ListView has none to reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.list_item_mymsg, viewGroup, false);
                holder.item_msg_tips = (TextView) view.findViewById(R.id.item_msg_tips);
                holder.item_msg_unread = (TextView) view.findViewById(R.id.item_msg_unread);
                holder.item_msg_date = (TextView) view.findViewById(R.id.item_msg_date);
                holder.item_msg_no = (TextView) view.findViewById(R.id.item_msg_no);
                holder.item_msg_wls = (TextView) view.findViewById(R.id.item_msg_wls);
                holder.item_msg_content = (TextView) view.findViewById(R.id.item_msg_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            TransMsgPushModel model = list.get(i);
            holder.item_msg_tips.setText(model.getTips());
            // The unread marker shows only when Is_Read is exactly "0". Null or any other value
            // hides it.
            holder.item_msg_unread.setVisibility("0".equals(model.getIs_Read()) ? View.VISIBLE : View.GONE);
            holder.item_msg_date.setText(model.getDate());
            // text() turns null fields into "", so the formatted string never shows the word
            // "null".
            holder.item_msg_no.setText(getString(R.string.mymsg_no, text(model.getWL_ZDH()), text(model.getWL_ZDRQ())));
            holder.item_msg_wls.setText(getString(R.string.mymsg_wls, text(model.getWL_WLSMC())));
            holder.item_msg_content.setText(model.getWL_CONTENT());
            return view;
        }

        private String text(String s) {
            return s == null ? "" : s;
        }
    }

    static class ViewHolder {
        TextView item_msg_tips, item_msg_unread, item_msg_date, item_msg_no, item_msg_wls, item_msg_content;
    }
}
