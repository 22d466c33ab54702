/*
 * Shows an animated splash screen and, meanwhile, either sends the user to the login screen or
 * logs in again with saved credentials. initGH reads the "Login" preferences: if the auto-login
 * flag "USERCACHAUTO" is "0" or missing, LoginActivity is started; otherwise checkLogin runs with
 * the stored name and password, and its outcome comes back through the LoginCallback methods
 * sucLogin or fialdLogin. When the animation ends, the function list is requested. The activity
 * finishes itself once stopped.
 */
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
        // Runs only after the splash animation has finished, so the function-list request starts
        // after the splash has played.
        loadFunList("http://dev.erp-server.example/rest/hywork/home/funs");
    }

    /**
     * Finishing on stop means the splash is not shown again when the user goes back from the next
     * screen.
     */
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
        // The cast needs set_splash to have a set as its root; the listener is what triggers
        // onAnimationEnd and so the next step.
        splashAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.set_splash);
        act_splash_iv.setAnimation(splashAnimation);
        splashAnimation.setAnimationListener(this);
        initGH();

    }

    public void initGH() {
        SharedPreferences cache = getSharedPreferences("Login", MODE_PRIVATE);
        // A missing key defaults to "0", which is treated the same as auto-login turned off.
        if (cache.getString("USERCACHAUTO", "0").equals("0")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            loginName = cache.getString("name", "");
            password = cache.getString("password", "");
            // With a blank stored name or password neither a login request nor the login screen is
            // started here.
            if (!StringUtils.isBlank(loginName) && !StringUtils.isBlank(password)) {
                String url = "http://203.0.113.10:9106/app/api";
                getLibApplication().checkLogin(url, this, loginName, password);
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
        // Success and failure of the push binding are both ignored.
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
        // Posted to the UI thread because the toast has to be shown there, and this callback is
        // not guaranteed to run on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.httpError), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
