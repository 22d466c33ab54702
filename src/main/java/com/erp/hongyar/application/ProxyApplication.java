/*
 * Application subclass that keeps the logged-in user, their password and an update flag in memory
 * for the life of the process, and sends the login request. checkLogin posts a form with a single
 * "content" field that HttpTools builds from the credentials and the SGE00001 code. The request
 * runs asynchronously through OkHttp, so the callback methods run on OkHttp's background thread,
 * not the main thread. A successful login stores only the password; loginModel has to be set
 * separately through setLoginModel.
 */
package com.erp.hongyar.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ccw.abase.core.Abase;
import com.erp.hongyar.PresenterInterface.LoginCallback;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.utils.HttpTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用: 保存登录用户, 检查网络, 登录
 */
public class ProxyApplication extends Application {

    /**
     * Null until setLoginModel is called; getGh handles that case.
     */
    private LoginModel loginModel;
    private String password;
    private boolean needUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives the Abase library the application context during startup.
        Abase.setContext(this);
    }

    public boolean checkNetWork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the method then reports
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 登录 (SGE00001), 成功时把整个应答交给 sucLogin, 否则 fialdLogin */
    public void checkLogin(String url, final LoginCallback callback, String name, final String pwd) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginName", name);
        map.put("password", pwd);
        FormBody body = new FormBody.Builder()
                .add("content", HttpTools.getRequestJson(map, "SGE00001", "Android"))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        // A new OkHttpClient is built for each login call.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("login failed", String.valueOf(e.getMessage()));
                // Reached when the request cannot complete, for example when the host is
                // unreachable.
                callback.fialdLogin();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not JSON, or that lacks header or succflag, throws
                    // JSONException and is reported as a failed login.
                    JSONObject result = new JSONObject(response.body().string());
                    // Only succflag 1 counts as success; any other value, such as 0, is a failure.
                    if (result.getJSONObject("header").getInt("succflag") == 1) {
                        // Stored before sucLogin runs, so the callback already sees the new
                        // password.
                        password = pwd;
                        callback.sucLogin(result);
                    } else {
                        callback.fialdLogin();
                    }
                } catch (JSONException e) {
                    Log.i("login failed", String.valueOf(e.getMessage()));
                    callback.fialdLogin();
                }
            }
        });
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    /** 当前登录用户的工号, 未登录时为 "" */
    public String getGh() {
        // Also returns "" when a user is set but ygbm is null, so callers never get null.
        return loginModel == null || loginModel.getYgbm() == null ? "" : loginModel.getYgbm();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
