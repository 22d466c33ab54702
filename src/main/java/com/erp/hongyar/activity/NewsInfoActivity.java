/*
 * Shows one news item's detail beside a paged list of other news, with two tab buttons switching
 * which scroll view is visible. onCreate reads the PosterImageModel from the intent extras and
 * inflates the layout. onViewChanged then binds the views and wires the tabs, and initWebView
 * starts two independent loads. The detail comes from an OkHttp POST whose JSON is passed through
 * the main-thread handler to loadData and rendered in the WebView. The list page comes from a
 * cached string or an xUtils POST and is fed to getResult. As an Html.ImageGetter it also returns
 * placeholder drawables that an AsyncTask later swaps for downloaded bitmaps.
 */
package com.erp.hongyar.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.NewsAdapter;
import com.erp.hongyar.model.NewModel;
import com.erp.hongyar.model.PosterImageModel;
import com.erp.hongyar.model.response.NewResponse;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.MyDefineListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class NewsInfoActivity extends BaseActivity implements Html.ImageGetter {

    protected WebView webView;
    protected TextView newTitle;
    protected TextView newTime;
    protected RelativeLayout Rlayout_news;
    protected MyDefineListView home_listview_news;
    protected Button btn_detail;
    protected Button btn_over;
    private PosterImageModel posternewModle;
    protected NewsAdapter newAdapter;
    /**
     * Kept in the same order as the adapter's rows, because getResult appends each page to both,
     * so a clicked row position indexes the matching NewModel here.
     */
    private LinkedList<NewModel> newsLists;
    /**
     * Sent as page_size in each list request.
     */
    private int pageSize = 5;
    /**
     * When true, the next getResult empties both the adapter and newsLists before appending, then
     * resets the flag.
     */
    private boolean isRefresh = false;
    /**
     * Page to request next, starting at 1; it is also part of the cache key, and getResult
     * advances it only after a non-empty page.
     */
    private int currentPage = 1;
    private ScrollView fragment_newsdetail_scrollview;
    private ScrollView fragment_newslist_scrollview;
    /**
     * Bound to the looper of the thread that creates the activity, so the OkHttp callback, which
     * runs on a worker thread, hands data here before any view is touched.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Event 1 is the only one handled; its obj must be a fastjson JSONObject holding the
            // detail fields.
            if (msg.what == 1) {
                loadData((JSONObject) msg.obj);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run first, since onViewChanged below reads posternewModle's id.
        init();
        // The layout must be inflated before onViewChanged, because findViewById only finds views
        // after setContentView.
        setContentView(R.layout.activity_newsinfo);

        // The adapter has to exist before onViewChanged, since initWebView attaches it and a
        // cached page may be appended to it straight away.
        newAdapter = new NewsAdapter(this);
        onViewChanged(posternewModle.getId());
    }

    public void init() {
        try {
            Bundle bundle = getIntent().getExtras();
            posternewModle = (PosterImageModel) bundle.getSerializable("newModle");
            newsLists = new LinkedList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline it shows a toast and requests nothing, so the detail area stays empty.
     */
    public void getDetailInfo(final String id) {
        if (!NetworkKit.isConnectingToInternet()) {
            T.ShortToast(getString(R.string.not_network));
            return;
        }
        LoadDetailInfo("http://dev.newsapi.example/rest/hywork/home/news/detail",id );
    }

    /**
     * enqueue returns at once and the callbacks run on an OkHttp thread, so results are passed on
     * with sendMessage rather than set on views here.
     */
    public void LoadDetailInfo(String url,String id) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(1200, TimeUnit.SECONDS)
                .readTimeout(1200, TimeUnit.SECONDS)
                .writeTimeout(1200, TimeUnit.SECONDS)
                .build();
        FormBody body = new FormBody.Builder()
                .add("id", id)
                .add("isTop", "1")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", getToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; nothing is shown to the user.
                Log.i("Versioninfo", StringUtils.isEmpty(e.getMessage())?"":e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is expected to carry code, message, success and data; if any is
                    // missing, the getter throws JSONException, which is caught and logged below.
                    org.json.JSONObject resAuth = new org.json.JSONObject(response.body().string());
                    int countrolcode = resAuth.getInt("code");
                    String message = resAuth.getString("message");
                    boolean resSuccess = resAuth.getBoolean("success");
                    // When success is false nothing is rendered and no message is shown.
                    if (resSuccess) {
                        String data = resAuth.getString("data");
                        Log.i("getNewsDetail", data);
                        // data is parsed again with fastjson because loadData takes a fastjson
                        // JSONObject rather than an org.json one.
                        JSONObject datajson = JSON.parseObject(data);
                        sendMessage(1, 0, datajson);
                    }
                } catch (JSONException e) {
                    Log.i("Versioninfo", e.getMessage());
                }
            }
        });
    }

    public void sendMessage(int event, int arg1, Object obj) {
        // obtainMessage takes a Message from the handler's pool, and handleMessage later runs on
        // the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = event;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void onViewChanged(String id) {
        newTitle = findViewById(R.id.newsdetail_title);

        webView = findViewById(R.id.newsdetail_content);
        newTime = findViewById(R.id.newsdetail_time);

        Rlayout_news = findViewById(R.id.Rlayout_news);
        fragment_newsdetail_scrollview = findViewById(R.id.fragment_newsdetail_scrollview);
        fragment_newslist_scrollview = findViewById(R.id.fragment_newslist_scrollview);

        home_listview_news = findViewById(R.id.home_listview_news);
        // The click listener is set only when the list view exists in the layout.
        if (null != home_listview_news) {
            home_listview_news
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {

                            home_listview_news_onItemClick(position);
                        }
                    });
        }
        btn_detail = findViewById(R.id.btn_detail);
        btn_over = findViewById(R.id.btn_over);
        btn_over.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked tab gets the white background with green text and the other tab the
                // reverse, so the button styles always show which panel is visible.
                btn_detail.setBackground(getResources().getDrawable(R.drawable.border_line_green_while));
                btn_detail.setTextColor(getResources().getColor(R.color.white));
                btn_over.setBackground(getResources().getDrawable(R.drawable.border_line_white_right));
                btn_over.setTextColor(getResources().getColor(R.color.honyar_green));

                // Exactly one of the two scroll views is visible after either click.
                fragment_newslist_scrollview.setVisibility(View.VISIBLE);
                fragment_newsdetail_scrollview.setVisibility(View.GONE);

            }
        });

        btn_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror image of the list tab handler: detail shown, list hidden, styles swapped.
                btn_over.setBackground(getResources().getDrawable(R.drawable.border_line_green_right));
                btn_detail.setTextColor(getResources().getColor(R.color.honyar_green));
                btn_detail.setBackground(getResources().getDrawable(R.drawable.border_line_white_left));
                btn_over.setTextColor(getResources().getColor(R.color.white));
                fragment_newslist_scrollview.setVisibility(View.GONE);
                fragment_newsdetail_scrollview.setVisibility(View.VISIBLE);

            }
        });

        initWebView(id);

    }


    public void initWebView(String id) {

        // Both loads start without waiting on each other, so the detail and the list can finish in
        // either order; setup exceptions are only logged.
        try {
            getDetailInfo(id);
            loadlistData("http://203.0.113.10:9101/app/api");

            home_listview_news.setAdapter(newAdapter);
            home_listview_news.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void home_listview_news_onItemClick(int position) {
        // The row position is used directly as an index into newsLists, which relies on the two
        // being appended in step.
        NewModel newModel = newsLists.get(position);
        enterDetailActivity(newModel);
    }


    public void enterDetailActivity(NewModel newModel) {
        Bundle bundle = new Bundle();
        // The model is stored under the same "newModle" key that init reads, here as a NewModel.
        bundle.putSerializable("newModle", newModel);
        openDefaultActivityNotClose(NewsDetailsActivity.class, bundle);
    }
    public void loadData(JSONObject jsonObj){
        // Runs on the main thread via the handler; the object is expected to hold title,
        // submitDate and content.
        newTitle.setText(jsonObj.getString("title"));
        newTime.setText(jsonObj.getString("submitDate"));
        // Every image tag gets an inline style that scales it to the WebView width, e.g. <img
        // src="a.png"> becomes <img style="max-width:100%;height:auto" src="a.png">.
        String html = jsonObj.getString("content").replace("<img", "<img style=\"max-width:100%;height:auto\"");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The base URL lets relative image and link paths in the content resolve against the
        // server root.
        webView.loadDataWithBaseURL("http://203.0.113.10:9101/",html, "text/html",
                "utf-8", null);
    }
    private void loadlistData(String serverUrl) {
        // The cache key is per page, e.g. page 1 reads "NewsFragment1"; a cached page is used
        // before any connectivity check, so it shows even when offline.
        String newsdata = getCacheStr("NewsFragment" + currentPage);
        // Cached text that is empty or blank counts as a miss and falls through to the network.
        if (!StringUtils.isEmpty(newsdata) && !StringUtils.isBlank(newsdata)) {
            getResult(newsdata);
            return;
        }
        if (!NetworkKit.isConnectingToInternet()) {
            T.ShortToast(getString(R.string.not_network));
            return;
        }
        loadNewList(serverUrl);
    }

    public void loadNewList(String serverUrl) {
        // The paging fields are wrapped by HttpTools.getRequestJson and sent as the single form
        // field "content".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("need_paginate", true);
        map.put("page_number", currentPage);
        map.put("page_size", pageSize);
        String json = HttpTools.getRequestJson(map, "HYXK00003", "Android");
        Log.i("ReqJson", json);
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", json);
        AHttp aHttp = new AHttp();
        aHttp.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:9101/app/api", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("requstSuc,reply: " + responseInfo.result);
                        if (!StringUtils.isEmpty(responseInfo.result)) {
                            com.erp.hongyar.model.response.Response response = new com.erp.hongyar.model.response.Response<String>();
                            response = JSON.parseObject(responseInfo.result, com.erp.hongyar.model.response.Response.class);
                            // A succflag of 1 marks success; the data is turned back into JSON
                            // text so getResult parses it the same way as a cached page. Any other
                            // value shows the message mapped from the error code.
                            if (response.getHeader().getSuccflag() == 1) {
                                String json = JSON.toJSONString(response.getData());
                                getResult(json);
                            } else {
                                T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
                            }
                        } else {
                            T.ShortToast(getResources().getString(R.string.netError));
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        LogUtils.i(e.getExceptionCode() + ":" + msg);
                        T.ShortToast(getResources().getString(R.string.httpError));
                    }
                });
    }

    public void getResult(String json) {
        // The list is read from the parsed NewResponse.
        NewResponse newResponse = JSON.parseObject(json, NewResponse.class);
        if (isRefresh) {
            isRefresh = false;
            newAdapter.clear();
            newsLists.clear();
        }
        List<NewModel> list = newResponse.getList();

        // Adding to the adapter and newsLists in the same order keeps row positions aligned with
        // the model list.
        newAdapter.appendList(list);
        newsLists.addAll(list);
        // The page counter moves only on a non-empty page, e.g. page 1 with five items makes the
        // next request page 2, while an empty page is asked for again.
        if (list.size() > 0)
            currentPage++;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(
                R.drawable.home_img_loading);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, webView.getWidth(), webView.getWidth() / 4 * 3);

        // The same drawable object is returned now and updated in place when the download
        // finishes.
        new LoadImage().execute(source, d);

        return d;
    }

    private void imgReset() {
        // Applies the same max-width and auto-height rule as loadData, but through JavaScript on
        // the page already loaded.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];     "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';"
                + "}" + "})()");
    }

    private class MyWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps followed links inside this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Expects execute arguments in the order source URL string, then target LevelListDrawable.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            try {
                // Any URL or I/O failure is printed and null is returned, so the placeholder
                // stays.
                InputStream is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap leaves level 0, the loading image, in place.
            if (bitmap != null) {
                @SuppressWarnings("deprecation")
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // The width is capped at the WebView width and the height keeps the image's aspect
                // ratio. A 2000x1000 bitmap in a 1080-wide view becomes 1080x540, while a 400x300
                // bitmap stays 400x300.
                int width = webView.getWidth() < bitmap.getWidth() ? webView
                        .getWidth() : bitmap.getWidth();
                int height = width * bitmap.getHeight() / bitmap.getWidth();
                mDrawable.setBounds(0, 0, width, height);
                // Switching to level 1 makes the drawable show the bitmap instead of the
                // placeholder.
                mDrawable.setLevel(1);
            }

        }
    }

}
