/*
 * Builds the home screen: a poster banner, a scrolling notice ticker and two function grids that
 * open activities or web pages. onCreateView runs init (adapters and the saved function
 * selection), then initWidget (view lookups and click wiring), then initData, which fills the
 * banner from a SharedPreferences cache or the network and requests the notices. OkHttp callbacks
 * run off the main thread, so they pass results through sendMessage to the handler field, which
 * fills the banner or starts the ticker. Grid taps branch on position or on each selected item's
 * destVcClass and pageType, and several branches send users with a blank gh to LoginActivity
 * first.
 */
package com.erp.hongyar.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.erp.hongyar.R;
import com.erp.hongyar.activity.BaseActivity;
import com.erp.hongyar.activity.FakeActivity;
import com.erp.hongyar.activity.HContactActivity;
import com.erp.hongyar.activity.HCpkjWebActivity;
import com.erp.hongyar.activity.HDayPlanActivity;
import com.erp.hongyar.activity.HDayPlanCustomerActivity;
import com.erp.hongyar.activity.HDayPlanHuiFActivity;
import com.erp.hongyar.activity.HExpenseActivity;
import com.erp.hongyar.activity.HSignMapActivity;
import com.erp.hongyar.activity.HWorkPlanActivity;
import com.erp.hongyar.activity.HWorkPlanWebActivity;
import com.erp.hongyar.activity.JcfxWebActivity;
import com.erp.hongyar.activity.LoginActivity;
import com.erp.hongyar.activity.MeetingWebViewActivity;
import com.erp.hongyar.activity.NewGoodsActivity;
import com.erp.hongyar.activity.NewsInfoActivity;
import com.erp.hongyar.activity.OAWebViewActivity;
import com.erp.hongyar.activity.ProblemActivity;
import com.erp.hongyar.activity.RecyclerFunActivity;
import com.erp.hongyar.activity.SaleActivity;
import com.erp.hongyar.activity.ShouHouWebViewActivity;
import com.erp.hongyar.adapter.ByselfGridViewAdapter;
import com.erp.hongyar.adapter.GridViewAdapter;
import com.erp.hongyar.application.ProxyApplication;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.PosterImageModel;
import com.erp.hongyar.model.TransMsgPushModel;
import com.erp.hongyar.model.XTMsgPushModel;
import com.erp.hongyar.recycler.Items;
import com.erp.hongyar.recycler.SFUtils;
import com.erp.hongyar.response.TransMsgPushResponse;
import com.erp.hongyar.utils.Des3Util;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.utils.VerticalTextview;
import com.erp.hongyar.view.MyDefineGridView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnBannerListener so that OnBannerClick receives banner taps; bannerBegin registers
 * this fragment as the listener.
 */
public class FragmentHome extends BaseFragment  implements OnBannerListener {
    private VerticalTextview switch_text;
    /**
     * Holds notice titles that loadNotification appends from the server response and initProbelm
     * hands to the ticker; nothing in this class clears it, so each successful notice load adds
     * more titles.
     */
    private ArrayList<String> problemList = new ArrayList<String>();
    private View contentView_;
    private Banner home_poster_paper;
    protected MyDefineGridView func_byself;
    protected ByselfGridViewAdapter byselfGridViewAdapter;
    /**
     * Snapshot of the user's selected function items from SFUtils, taken in init and read again on
     * every tap of the selected-function grid.
     */
    private List<Items> selData;
    private SFUtils sfUtils;
    protected GridViewAdapter gridViewAdapter;
    protected MyDefineGridView home_gridview;
    protected ScrollView home_sv;

    protected LoginModel loginModel;
    /**
     * Message codes for the handler: IMAGEFLAG carries the parsed poster list in msg.obj, while
     * NOTIFILIST carries no payload because the titles are already in problemList.
     */
    private static final int IMAGEFLAG = 1;
    private static final int NOTIFILIST = 2;
    protected List<PosterImageModel> posterlist = new ArrayList<PosterImageModel>();
    protected List<TransMsgPushModel> transnewlist = new ArrayList<TransMsgPushModel>();//最新消息集合
    protected List<TransMsgPushModel> transoldlist = new ArrayList<TransMsgPushModel>();//缓存消息集合
    protected List<XTMsgPushModel> xtoldlist = new ArrayList<XTMsgPushModel>();//缓存消息集合
    protected List<XTMsgPushModel> xtnewlist = new ArrayList<XTMsgPushModel>();//最新消息集合

    /**
     * Filled by initData from the LoginModel, or set to empty strings when no login model exists;
     * gh is later overwritten from the application's getGh() when a grid item is tapped.
     */
    protected String type;
    protected String gh;
    /**
     * A Handler made with no arguments binds to the looper of the thread that creates the
     * fragment, and handleMessage runs there; the network callbacks route view updates through
     * here instead of touching views on OkHttp threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IMAGEFLAG:
                    // Replaces the poster list before rebuilding the banner, so banner positions
                    // passed to OnBannerClick index into the same list the images came from.
                    posterlist = (List<PosterImageModel>) msg.obj;
                    bannerBegin();
                    break;
                case NOTIFILIST:
                    initProbelm();
                    // The ticker is configured first by initProbelm, then told to start scrolling
                    // with the titles now in problemList.
                    switch_text.startAutoScroll();
                    break;
                default:
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // BaseFragment may already supply a view; fragment_home is inflated only when it returns
        // null. init runs first because initData sets the adapters that init creates.
        contentView_ = super.onCreateView(layoutInflater,viewGroup,savedInstanceState);
        init();
        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(R.layout.fragment_home, viewGroup,
                    false);

        }
        // initData must follow initWidget, because it uses home_gridview, func_byself, home_sv and
        // the banner, which are looked up there.
        initWidget(contentView_);
        initData();
        return  contentView_;
    }

    public void init() {
        // activity is the host supplied by BaseFragment; SFUtils reads the saved function
        // selection through it.
        sfUtils = new SFUtils(activity);
        selData = sfUtils.getSelectFunctionItem();
        byselfGridViewAdapter = new ByselfGridViewAdapter(activity);
        gridViewAdapter = new GridViewAdapter(activity);
        // Fills the fixed grid's items now; onResume calls appendList again and notifies the
        // adapter so the list is rebuilt on each return to the screen.
        gridViewAdapter.appendList();

    }
    public void initWidget(View v) {
        home_poster_paper = v.findViewById(R.id.home_poster_paper);
        switch_text = v.findViewById(R.id.switch_text);
        home_sv = v.findViewById(R.id.home_sv);
        home_gridview = v.findViewById(R.id.home_gridview);
        // The fixed grid gets a click listener only when the inflated layout contains it.
        if (home_gridview != null) {
            home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    gridViewItemClicked(position);
                }
            });
        }
        func_byself = v.findViewById(R.id.func_byself);
        func_byself.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                bySelfgridViewItemClicked(position);
            }
        });
    }

    /**
     * Routes a tap on the user-selected grid. Any position past the last selected item opens
     * RecyclerFunActivity; with 3 items, position 3 gives 3 > 2, so the trailing cell opens the
     * function list. Otherwise destVcClass is tested by a run of separate if statements, not
     * else-if, so each matching test runs. The pageType check for "0" is separate too, so an item
     * can open both a named screen and a web page.
     */
    public void bySelfgridViewItemClicked(int position){
        // Read again on every tap so that a change to the saved selection since init is reflected
        // when the position is mapped to an item.
        selData = sfUtils.getSelectFunctionItem();
        // Refreshes gh from the application; the blank checks below decide between the login
        // screen and the target page.
        gh = activity.getLibApplication().getGh();
        if (position > selData.size() - 1) {
            ((BaseActivity) getActivity()).openDefaultActivityNotClose(RecyclerFunActivity.class);
        }else {
                    if (selData.get(position).getDestVcClass().equals("XpssViewController")) {
                        ((BaseActivity) getActivity()).openDefaultActivityNotClose(NewGoodsActivity.class);
                    }
                    //WKAfterSaleViewController售后服务
                    if (selData.get(position).getDestVcClass().equals("WKAfterSaleViewController")) {
                        // With no gh, the login screen opens on top and the host activity is
                        // finished, so the user returns to a fresh stack after logging in.
                        if (StringUtils.isBlank(gh)) {
                            ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
                            intent.putExtra("url", "http://dev.company.example/hywork/gsaleservice/gserviceList.html");
                            startActivity(intent);
                        }
                    }
                    if (selData.get(position).getDestVcClass().equals("FwcxNewVcViewController")) {

                        ((BaseActivity) getActivity()).openDefaultActivityNotClose(FakeActivity.class);
                    }
                    if (selData.get(position).getDestVcClass().equals("YxzlViewController")) ((BaseActivity) getActivity()).openDefaultActivityNotClose(SaleActivity.class); //营销资料
                    //常见问题
                    if (selData.get(position).getDestVcClass().equals("CjwtViewController")) {
                        ((BaseActivity) getActivity()).openDefaultActivityNotClose(ProblemActivity.class);
                    }
                    //决策分析
                    if (selData.get(position).getDestVcClass().equals("WKJCFXViewController")) {
                        if (StringUtils.isBlank(gh)) {
                            ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(getActivity(), JcfxWebActivity.class);
                            // Passes the ygbm and oamm values from loginModel as extras for the
                            // web activity to use.
                            intent.putExtra("ygbm", loginModel.getYgbm());
                            intent.putExtra("password", loginModel.getOamm());
                            intent.putExtra("title", "决策分析");
                            startActivity(intent);
                        }
                    }
                    //费用报销
                    if (selData.get(position).getDestVcClass().equals("BxViewController")) {
                        ((BaseActivity) getActivity()).openDefaultActivityForLogin(HExpenseActivity.class);
                    }
                    //日计划
                    if (selData.get(position).getDestVcClass().equals("RjhTableViewController")) {
                        ((BaseActivity) getActivity()).openDefaultActivityForLogin(HDayPlanActivity.class);
                    }
                    //客户开发
                    if (selData.get(position).getDestVcClass().equals("KhkfViewController")) {
                        ((BaseActivity) getActivity()).openDefaultActivityForLogin(HDayPlanCustomerActivity.class);
                    }
                    //客户回访
                    if (selData.get(position).getDestVcClass().equals("KhhfViewController")) {
                        ((BaseActivity) getActivity()).openDefaultActivityForLogin(HDayPlanHuiFActivity.class);
                    }

                    //应收账款 WKYszkViewController
                    if (selData.get(position).getDestVcClass().equals("WKYszkViewController")) {
                        // Same login guard as above; when gh is set, the web page's URL gets the
                        // login name from loginModel appended as its ygbm query value.
                        if (StringUtils.isBlank(gh)) {
                            ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(getMyActivity(), HWorkPlanWebActivity.class);
                            intent.putExtra("url", "http://dev.company.example/hyyszk/index.html?ygbm=" + loginModel.getLoginName());
                            intent.putExtra("title", "应收账款动态管理");
                            startActivity(intent);
                        }
                    }
                    //正常H5进行操作
                    if (selData.get(position).getPageType().equals("0")) {
                        Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
                        // If building the URL throws, the exception is only printed and the intent
                        // is still started, just without a url extra.
                        try {
                            String url = selData.get(position).getPrefix() + selData.get(position).getDestVcClass();
                            Log.i("FragmentUrl", url);
                            intent.putExtra("url", url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                // Address-list item: opens HContactActivity directly when gh is present, otherwise
                // the login screen.
                if (selData.get(position).getDestVcClass().equals("WKAddressListViewController")) {
                    if (StringUtils.isBlank(gh)) {
                        ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                        activity.finish();
                    } else {
                        startActivity(new Intent(getActivity(), HContactActivity.class));
                    }
                }

            }
    }
    /**
     * Sets up the ticker only while switch_text has fewer than two child views; once it has two or
     * more, the existing text list and listener are kept as they are. Each title is held for 3000
     * and animated over 300, in the units VerticalTextview uses. Every tap opens the same notice
     * list page, whatever position was tapped.
     */
    private void initProbelm() {
        if( switch_text.getChildCount() < 2 ){
            switch_text.setTextList(problemList);
            switch_text.setText(14, 1, Color.BLACK);
            switch_text.setTextStillTime(3000);
            switch_text.setAnimTime(300);
            switch_text.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
                    intent.putExtra("url", "http://dev.company.example/hywork/gnotice/gnotice.html");
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Casts the host's Application to ProxyApplication; getActivity() must be non-null, so this
     * only works while the fragment is attached.
     */
    public ProxyApplication getLibApplication() {
        return (ProxyApplication) getActivity().getApplication();
    }

    /**
     * Reads the login state, then either requests banner data or shows the cached copy, wires the
     * scroll listener and both adapters, and always requests the notice list.
     */
    public void initData(){
        loginModel = getLibApplication().getLoginModel();
        if (loginModel != null){
            type=loginModel.getType();
            gh=loginModel.getLoginName();
        }else {
            type="";
            gh="";
        }
        // share is inherited from BaseFragment and is reassigned by several methods to different
        // preference files, so it only refers to whichever file was opened last.
        share = activity.getSharedPreferences("HHomeImage", Context.MODE_PRIVATE);//缓存文件
        String jsonStr = share.getString("HHomeImage", "");
        // Cache miss goes to the network; on a cache hit the stored JSON is parsed and shown at
        // once, and no banner request is made from this path.
        if (StringUtils.isBlank(jsonStr)){
            loadImage("http://dev.company.example/rest/hywork/home/news/list");
        }else {
            getImageModel(jsonStr);
            bannerBegin();
        }
        initView();
        home_gridview.setAdapter(gridViewAdapter);
        func_byself.setAdapter(byselfGridViewAdapter);
        // Notices are always fetched and never cached; their titles reach the ticker through
        // NOTIFILIST.
        loadNotification("http://dev.company.example/rest/hywork/home/notices/list");
    }
    private void loadNotification( String url) {
        if (!activity.getLibApplication().checkNetWork()) {
            Toast.makeText(activity, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
        } else {
            // A new client is built for each call, with connect, read and write timeouts each set
            // to 1200 seconds.
            OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(1200, TimeUnit.SECONDS)
                    .readTimeout(1200, TimeUnit.SECONDS)
                    .writeTimeout(1200,TimeUnit.SECONDS)
                    .build();
            // Asks for the first page with at most 5 notices.
            FormBody body = new FormBody.Builder().add("page", "1").add("limit","5").build();
            Request request = new Request.Builder().url(url).post(body).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("NOTIFICATION",StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // Parses the response envelope; org.json getInt, getString and getBoolean
                        // throw JSONException when a key is missing, which is caught below and
                        // only logged, so a missing code or message key also stops processing even
                        // though only success decides the outcome.
                        JSONObject jo = new JSONObject(response.body().string());
                        int code = jo.getInt("code");
                        String msg = jo.getString("message");
                        boolean isSuccess = jo.getBoolean("success");
                        if (isSuccess){
                            String dataString = jo.getString("data");
                            Log.i("NOTIFICATION",dataString);
                            JSONArray jsonArray = new JSONArray(dataString);
                            // Appends each notice's title in server order, then posts NOTIFILIST
                            // so that the ticker is updated on the handler's thread.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject notice = jsonArray.getJSONObject(i);
                                String title = notice.getString("title");
                                problemList.add(title);
                            }
                            sendMessage(NOTIFILIST, 0, "");
                        }
                    } catch (JSONException e) {
                        Log.i("NOTIFICATION",e.getMessage());
                    }
                }
            });
        }

    }

    /**
     * Attaches a touch listener to the home scroll view that posts a message 20 ms after each move
     * or lift event, and that message reads the scroll view's current scroll offset.
     */
    private void initView() {
        home_sv.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == touchEventId) {
                        int scrollY = lastY;
                        scrollY = home_sv.getScrollY();
                    }
                }
            };
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, view), 20);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, view), 20);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });

    }
    /**
     * Uses fastjson to turn the cached JSON array into PosterImageModel objects, replacing
     * posterlist.
     */
    public void getImageModel(String jsonStr){
        posterlist =JSON.parseArray(jsonStr,PosterImageModel.class);
    }
    /**
     * Builds image and title lists in the same order as posterlist, so banner index i matches
     * posterlist.get(i). For example, 3 posters give 3 image URLs and 3 titles and the banner
     * starts; 0 posters leave it configured but not started. Images are loaded into each slide by
     * Glide.
     */
    public void bannerBegin(){
        List<String> images =new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i <posterlist.size() ; i++) {
            images.add(posterlist.get(i).getImgUrl());
            titles.add(posterlist.get(i).getTitle());
        }

        home_poster_paper.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        home_poster_paper.setBannerAnimation(Transformer.Accordion);
        home_poster_paper.setImages(images);
        home_poster_paper.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE);
        home_poster_paper.setBannerTitles(titles);
        home_poster_paper.setIndicatorGravity(BannerConfig.RIGHT);
        // Each slide stays for 3000 before the banner advances, in the units Banner uses.
        home_poster_paper.setDelayTime(3000);
        home_poster_paper.setOnBannerListener(this);
        if (posterlist.size() > 0) {
            home_poster_paper.start();
        }

    }

    /**
     * Shows a no-network toast instead of requesting; in that case nothing is cached and the
     * banner stays empty until a later load.
     */
    private void loadImage(String url) {
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(activity, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
        } else {
            loadNewImage(url);
        }
    }

    public void loadNewImage(String url) {
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(1200, TimeUnit.SECONDS)
                .readTimeout(1200, TimeUnit.SECONDS)
                .writeTimeout(1200,TimeUnit.SECONDS)
                .build();
        // Asks for the first page of at most 5 items, with isTop set to 1.
        FormBody formBody = new FormBody.Builder()
                .add("isTop", "1")
                .add("limit", "5")
                .add("page", "1").build();
        // Sends the saved login token as the Authorization header; getToken returns an empty
        // string when none is stored.
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization",getToken())
                .post(formBody)
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("NOTIFICATION",StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jo = new JSONObject(response.body().string());
                            int code = jo.getInt("code");
                            String msg = jo.getString("message");
                            boolean isSuccess = jo.getBoolean("success");
                            if (isSuccess) {
                                String dataString = jo.getString("data");
                                // Caches the raw data array under HHomeImage, so the next initData
                                // finds it and shows it without a request. commit writes
                                // synchronously, which here happens on the OkHttp callback thread.
                                share = activity.getSharedPreferences("HHomeImage", Context.MODE_PRIVATE);//缓存文件
                                SharedPreferences.Editor editor = share.edit();
                                editor.putString("HHomeImage", dataString);
                                editor.commit();// 提交修改
                                // Parses the same string into models and posts them with
                                // IMAGEFLAG, so the banner is rebuilt on the handler's thread.
                                List<PosterImageModel> list = JSON.parseArray(dataString, PosterImageModel.class);//新闻列表
                                sendMessage(IMAGEFLAG, 0, list);
                            }
                        } catch (JSONException e) {
                            Log.i("NOTIFICATION",e.getMessage());
                        }
                    }
                });

    }
    /**
     * Reads the token from the Login preference file, defaulting to an empty string, and leaves
     * share pointing at that file.
     */
    public String getToken(){
        share = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);//缓存文件
        return share.getString("token", "");
    }
    /**
     * Takes a Message from the handler's pool and fills what, arg1 and obj; this is the bridge the
     * network callbacks use to reach the handler.
     */
    public void sendMessage(int what, int arg, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void OnBannerClick(int position) {
        Bundle bundle = new Bundle();
        // Uses the banner position as an index into posterlist, which relies on posterlist being
        // the list the banner was last built from.
        bundle.putSerializable("newModle",posterlist.get(position));
        ((BaseActivity) getContext()).openDefaultActivityNotClose(NewsInfoActivity.class,bundle);
    }

    /** 功能item点击*/
    public void gridViewItemClicked(int position) {
        // Fixed grid tap: positions 0 to 7 each map to one feature, and any other position does
        // nothing. gh is refreshed first because case 7 tests it, while cases 1, 4 and 6 call
        // getGh() again.
        gh = activity.getLibApplication().getGh();
        switch (position) {
            case 0:  // 公文查阅
                ((BaseActivity) getActivity()).openDefaultActivityForLogin(OAWebViewActivity.class);
                break;

            case 1: { // 会议管理
                if (StringUtils.isBlank(getLibApplication().getGh())) {
                    ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                    activity.finish();
                } else {
                    Intent intent = new Intent(getActivity(), MeetingWebViewActivity.class);
                    intent.putExtra("url", "https://wx.cloud.example/isv/meeting/?ygbm=" + loginModel.getYgbm());
                    intent.putExtra("title", "会议管理");
                    startActivity(intent);
                }
                break;
            }

            case 2:  // 位置签到
                ((BaseActivity) getActivity()).openDefaultActivityForLogin(HSignMapActivity.class);
                break;

            case 3:  // 工作计划
                ((BaseActivity) getActivity()).openDefaultActivityForLogin(HWorkPlanActivity.class);
                break;

            case 4: {    // 邮箱
                    if (StringUtils.isBlank(getLibApplication().getGh())) {
                        ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                        activity.finish();
                    } else {
                        String pwd = loginModel.getOamm();
                        // Both query values pass through Uri.encode so reserved characters
                        // survive; ACTION_VIEW hands the address to whatever app handles web
                        // links, not to an in-app web view.
                        Uri uri = Uri.parse("http://company.example:9106/app/web/email?userid=" + Uri.encode(loginModel.getYgbm()) + "&pwd=" + Uri.encode(pwd));
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                    break;
                }
            case 5: //车票快捷
                ((BaseActivity) getActivity()).openDefaultActivityForLogin(HCpkjWebActivity.class);
                break;

            case 6: {// 智能采购
                if (StringUtils.isBlank(getLibApplication().getGh())) {
                    ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                    activity.finish();
                } else {
                    Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
                    intent.putExtra("url", "http://dev.company.example/hywork/gpark/gordering/gordering.html");
                    startActivity(intent);
                }
                break;
            }
            case 7:
                //社区活动
                if (StringUtils.isBlank(gh)) {
                    ((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
                    activity.finish();
                } else {
                    Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
                    try {
                        // gh is encoded with Des3Util and then URL-encoded as UTF-8 before being
                        // appended; if either step throws, the page opens without a url extra.
                        intent.putExtra("url", "http://kms.company.example/sns/group/mobile/index.jsp?mobile=" + URLEncoder.encode(Des3Util.encode(gh), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Rebuilds both grid lists and refreshes their views each time the fragment resumes, and
     * restarts the ticker only when notice titles have already arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        gridViewAdapter.appendList();
        gridViewAdapter.notifyDataSetChanged();
        byselfGridViewAdapter.appendList();
        byselfGridViewAdapter.notifyDataSetChanged();
        if( problemList.size() > 0 ){
            if (switch_text != null){
                switch_text.startAutoScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (switch_text!=null) {
            try {
                switch_text.stopAutoScroll();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Results other than RESULT_OK are logged and ignored. For the scan request, a string from the
     * result extras is opened as a page address, and a missing bundle ends handling early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            Log.e("xd", "requestCode = " + requestCode);
            Log.e("xd", "resultCode = " + resultCode);
            Log.e("xd", "data = " + data);
            return;
        }
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    //商品条码
                    String id = bundle.getString("");
                    Intent intent=new Intent(getActivity(), ShouHouWebViewActivity.class);
                    intent.putExtra("url",id);
                    startActivity(intent);
                }
                break;
        }

    }
    /**
     * Request code matched in onActivityResult for the scan result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Guards loadTransList with the same network check and toast used by the banner load.
     */
    private void loadTransMsg(String url){
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(activity, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
        } else {
            loadTransList(url);
        }
    }
    /**
     * Sends loginName and type wrapped by HttpTools.getRequestJson as a single content form field,
     * using a client with default timeouts. A succflag of 1 in the response header passes the data
     * string to getTransResult on the UI thread; any other flag is ignored.
     */
    public void loadTransList( String url){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("loginName",gh);
        paramMap.put("type",type);
        String reqJson= HttpTools.getRequestJson(paramMap, "HYXK00051", "Android");
        Log.i("ReqJson",reqJson);
        FormBody formBody = new FormBody.Builder().add("content", reqJson).build();
        final Request request = new Request.Builder().url(url).post(formBody).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject jsonobj = new JSONObject(response.body().string());
                    String headerStr = jsonobj.getString("header");
                    JSONObject jo = new JSONObject(headerStr);
                    int flag = jo.getInt("succflag");
                    if (flag == 1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getTransResult(jsonobj.getString("data"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.i("login failed",e.getMessage());
                }
            }
        });
    }
    /**
     * Merges newly received messages with cached ones, new first: 2 new and 3 cached become 5,
     * with the new 2 leading. Nothing is written when the new list is empty. The cache is read
     * from the HTransmsgpushData preference file under key HTransmsgpushData, while the result is
     * saved through setCacheStrForever under HTransmsgpushData followed by gh.
     */
    public void getTransResult( String str){
        TransMsgPushResponse response = JSON.parseObject(str, TransMsgPushResponse.class);
        transnewlist = response.getList();
        share = activity.getSharedPreferences("HTransmsgpushData", Context.MODE_PRIVATE);//缓存文件
        String jsonStr = share.getString("HTransmsgpushData", "");
        if(!transnewlist.isEmpty()) {//判断消息集合是否为空
            // An empty or blank cache means there is nothing to merge, so only the new messages
            // are stored.
            if(StringUtils.isEmpty(jsonStr) || StringUtils.isBlank(jsonStr)){
                //消息缓存文件未空，则将最新消息存入缓存文件中
                String newstr = JSON.toJSONString(transnewlist);
                ((BaseActivity) getActivity()).setCacheStrForever("HTransmsgpushData"+gh,newstr);
            }else{
                // Parses the cached messages and appends them after the new ones before saving the
                // combined list.
                transoldlist = JSON.parseArray(jsonStr,TransMsgPushModel.class);
                transnewlist.addAll(transoldlist);
                String newstr = JSON.toJSONString(transnewlist);
                ((BaseActivity) getActivity()).setCacheStrForever("HTransmsgpushData"+gh,newstr);
            }
        }
    }
}
