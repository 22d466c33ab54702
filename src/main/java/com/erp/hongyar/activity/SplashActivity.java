package com.erp.hongyar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.erp.hongyar.PresenterInterface.LoginCallback;
import com.erp.hongyar.R;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.recycler.Items;
import com.erp.hongyar.recycler.SFUtils;
import com.erp.hongyar.recycler.TabItem;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements Animation.AnimationListener, LoginCallback {
    protected ImageView act_splash_iv;
    private AnimationSet splashAnimation;
    protected String gh;
    protected LoginModel loginModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        onViewChanged();
    }

    public void onViewChanged() {
        act_splash_iv = findViewById(R.id.act_splash_iv);
        afterViews();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        loadFunList("http://dev.erp-server.example/rest/hywork/home/funs");
    }
    public void loadFunList(final String url) {
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            return;
        }
        HashMap map = new HashMap();
        String contentString = HttpTools.getRequestJson(map, "HYXK00051", "Android");
        FormBody body = new FormBody.Builder()
                .add("content", contentString)
                .build();
        //构建一个Request对象
        Request request = new Request.Builder().url(url).post(body).build();
        //发送一个异步请求
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage();
                Log.i("login failed", error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject result = new JSONObject(response.body().string());
                    Log.i("FUNLIST", result.toString());
                    if (result.getBoolean("success")) {
                        try {
                            String all = result.getString("data");
                            List<Items> swipeList;
                            List<Items> myselectItem;
                            List<TabItem> list;
                            List<Items> allItemList = new ArrayList<>();
                            Gson gson = new Gson();
                            Log.i("SplashALL", all);
                            list = gson.fromJson(all, new TypeToken<List<TabItem>>() {}.getType());
                            if (list != null) {
                                myselectItem = new SFUtils(getApplicationContext()).getSelectFunctionItem();
                                Items item;
                                int length = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    swipeList = new ArrayList<>();
                                    TabItem tabItem = list.get(i);
                                    String typeName = tabItem.getType();
                                    if (tabItem.getItems() != null) {
                                        if (tabItem.getType().equals("营销") || tabItem.getType().equals("服务")) {
                                            //去掉DtsController和GyhyViewController入口
                                            for (Iterator<Items> iterator = tabItem.getItems().iterator(); iterator.hasNext(); ) {
                                                Items items11 = iterator.next();
                                                String vcname = items11.getDestVcClass();
                                                if (!StringUtils.isEmpty(vcname) && vcname.equals("DtsController")) {
                                                    iterator.remove();
                                                }
                                                if (!StringUtils.isEmpty(vcname) && vcname.equals("GyhyViewController")) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                        for (int j = 0; j < tabItem.getItems().size(); j++) {
                                            item = tabItem.getItems().get(j);
                                            String vcClass = item.getDestVcClass();
                                            if(myselectItem!=null&&myselectItem.size()>0){
                                                for (Items items : myselectItem) {
                                                    if (items.getDestVcClass().equals(vcClass)) {
                                                        tabItem.getItems().get(j).setSelect(true);
                                                    }
                                                }
                                            }
                                        }
                                        length += tabItem.getItems().size();
                                        swipeList.add(new Items(typeName, true, length));
                                        if (tabItem.getItems().size() > 0) {
                                            swipeList.addAll(tabItem.getItems());
                                        }
                                        allItemList.addAll(swipeList);
                                    }

                                }
                            }
                            saveAllFunctionWithState(JSON.toJSONString(allItemList));
                            if (!StringUtils.isEmpty(loginName) && loginName.startsWith("hy")) {//登录名以hy开头直接进应用
                                openDefaultActivityNotClose(SecondWebViewActivity.class);
                            } else {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    String error = e.getMessage();
                    Log.i("login failed", error);
                }
            }
        });
    }

    public void saveAllFunctionWithState(String jsonString) {
        Log.i("SplashALLlist", jsonString);
        SharedPreferences sp = getSharedPreferences("ceshi", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("allData", jsonString);
        editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    public void afterViews() {
        splashAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.set_splash);
        act_splash_iv.setAnimation(splashAnimation);
        splashAnimation.setAnimationListener(this);
        initGH();

    }

    public void initGH() {
        SharedPreferences cache = getSharedPreferences("Login", MODE_PRIVATE);
        if (cache.getString("USERCACHAUTO", "0").equals("0")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            loginName = cache.getString("name", "");
            password = cache.getString("password", "");
            if (!StringUtils.isBlank(loginName) && !StringUtils.isBlank(password)) {
                String Url = "http://203.0.113.10:9106/app/api";
                getLibApplication().checkLogin(Url, this, loginName, password);
            }


        }
    }

    @Override
    public void sucLogin(JSONObject paramObject) throws JSONException {
        if (loginModel == null)
            loginModel = new LoginModel();
        loginModel = JSON.parseObject(paramObject.getString("data"), LoginModel.class);
        getLibApplication().setLoginModel(loginModel);
        SaveData(loginName, password, loginModel.getToken());
        PushServiceFactory.getCloudPushService().bindAccount(loginModel.getEcologyid(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void fialdLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.httpError), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
