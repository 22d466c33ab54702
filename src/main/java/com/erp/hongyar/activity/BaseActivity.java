/*
 * Shared base for every screen. It holds the login model taken from the application, login data in
 * the "Login" preferences, a string cache where each key gets its own preference file, helpers to
 * open screens, and one reusable progress dialog that any thread can show or hide. loadFunList
 * posts transaction HYXK00051 with OkHttp. It flattens the returned tabs into one list of section
 * headers and function items, marks the items the user had picked before, saves the list as JSON
 * and then opens the next screen. Network callbacks run off the UI thread, so UI work from them
 * goes through runOnUiThread.
 */
package com.erp.hongyar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.application.ProxyApplication;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.recycler.Items;
import com.erp.hongyar.recycler.SFUtils;
import com.erp.hongyar.recycler.TabItem;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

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

/**
 * 所有界面的基类: 登录信息, 缓存, 界面跳转, 进度框
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Read by loadFunList to choose the screen opened after the function list is saved.
     */
    protected String loginName;
    protected String password;
    protected LoginModel loginModel;
    protected SharedPreferences share;
    /**
     * Created on first showProgressDialog and then reused, so show and dismiss always act on the
     * same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once at creation. Subclasses that need the current model read it again from the
        // application.
        loginModel = getLibApplication().getLoginModel();
    }

    public ProxyApplication getLibApplication() {
        return (ProxyApplication) getApplication();
    }

    /** 保存登录名、密码和 token 到 "Login"，登录的用户到缓存 "HUserData" */
    public void SaveData(String name, String pwd, String token) {
        SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.putString("password", pwd);
        editor.putString("token", token);
        // commit writes synchronously, so the stored values are already in place when the user
        // cache below is written.
        editor.commit();
        // Serialises the application's current login model, not the arguments, so that model must
        // already hold the logged-in user.
        setCacheStrForever("HUserData", JSON.toJSONString(getLibApplication().getLoginModel()));
    }

    public String getToken() {
        // Returns an empty string until SaveData has stored a token.
        return getSharedPreferences("Login", MODE_PRIVATE).getString("token", "");
    }

    /** 保存的登录工号 */
    public String getGH() {
        return getSharedPreferences("Login", MODE_PRIVATE).getString("name", "");
    }

    public void openDefaultActivityNotClose(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openDefaultActivityNotClose(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** 已登录时打开 cls, 否则打开登录界面 */
    public void openDefaultActivityForLogin(Class<?> cls) {
        // The login check uses the employee code held by the application, not the name saved in
        // preferences.
        if (StringUtils.isBlank(getLibApplication().getGh())) {
            openDefaultActivityNotClose(LoginActivity.class);
        } else {
            openDefaultActivityNotClose(cls);
        }
    }

    /** 缓存: 文件名与键名都是 key */
    public String getCacheStr(String key) {
        // Each key is its own preference file holding one entry under the same key. A key never
        // written returns an empty string.
        return getSharedPreferences(key, MODE_PRIVATE).getString(key, "");
    }

    public void setCacheStrForever(String key, String value) {
        // commit makes the value readable as soon as this returns. The "Forever" name reflects
        // that nothing here expires it.
        getSharedPreferences(key, MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public void removeCache(String key) {
        // Removes only the entry. The preference file named by the key stays in place.
        getSharedPreferences(key, MODE_PRIVATE).edit().remove(key).commit();
    }

    public void showProgressDialog() {
        // Posted to the UI thread so network callbacks can call it directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity can no longer show a dialog, so the request is dropped.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setMessage("加载中...");
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                // Calling this again while the dialog is up does nothing, so repeated requests do
                // not stack dialogs.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Safe to call before any dialog was created or after it was already hidden.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void loadFunList(final String url) {
        // Without a network the request is not sent. The user is sent to the login screen instead.
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            return;
        }
        // The map is empty, so the request carries only the transaction code and the channel.
        HashMap map = new HashMap();
        String contentString = HttpTools.getRequestJson(map, "HYXK00051", "Android");
        FormBody body = new FormBody.Builder()
                .add("content", contentString)
                .build();
        //构建一个Request对象
        Request request = new Request.Builder().url(url).post(body).build();
        //发送一个异步请求
        OkHttpClient client = new OkHttpClient();
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a log line is written. No screen change happens and no message
                // is shown.
                String error = StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage();
                Log.i("login failed", error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject result = new JSONObject(response.body().string());
                    Log.i("FUNLIST", result.toString());
                    // If success is false, nothing is saved and no screen is opened.
                    if (result.getBoolean("success")) {
                        try {
                            String all = result.getString("data");
                            List<Items> swipeList;
                            List<Items> myselectItem;
                            List<TabItem> list;
                            List<Items> allItemList = new ArrayList<>();
                            Gson gson = new Gson();
                            Log.i("SplashALL", all);
                            // The data field is a JSON array of tabs, each with a type and its
                            // items. If Gson yields null, an empty list is saved.
                            list = gson.fromJson(all, new TypeToken<List<TabItem>>() {}.getType());
                            if (list != null) {
                                // The functions the user picked earlier, used below to mark the
                                // same entries as selected.
                                myselectItem = new SFUtils(getApplicationContext()).getSelectFunctionItem();
                                Items item;
                                int length = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    swipeList = new ArrayList<>();
                                    TabItem tabItem = list.get(i);
                                    String typeName = tabItem.getType();
                                    if (tabItem.getItems() != null) {
                                        // Only the two tab types named here are filtered. Removing
                                        // through the iterator keeps the loop valid while entries
                                        // are deleted.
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
                                        // An item is marked selected when any saved pick has the
                                        // same destination class name.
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
                                        // length is a running total, not a per-tab count. For tabs
                                        // with 3 and then 2 items, the two headers carry 3 and 5.
                                        length += tabItem.getItems().size();
                                        // Each tab becomes a header entry followed by its items,
                                        // all appended to one flat list.
                                        swipeList.add(new Items(typeName, true, length));
                                        if (tabItem.getItems().size() > 0) {
                                            swipeList.addAll(tabItem.getItems());
                                        }
                                        allItemList.addAll(swipeList);
                                    }

                                }
                            }
                            // Saved before a screen is opened, so the next screen can read the
                            // full list from preferences.
                            saveAllFunctionWithState(JSON.toJSONString(allItemList));
                            // A login name starting with "hy" goes straight to the web screen.
                            // Every other case, including an empty name, opens MainActivity.
                            if (!StringUtils.isEmpty(loginName) && loginName.startsWith("hy")) {//登录名以hy开头直接进应用
                                openDefaultActivityNotClose(SecondWebViewActivity.class);
                            } else {
                                startActivity(new Intent(BaseActivity.this, MainActivity.class));
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON is only logged.
                    String error = e.getMessage();
                    Log.i("login failed", error);
                }
            }
        });
    }

    public void saveAllFunctionWithState(String jsonString) {
        Log.i("SplashALLlist", jsonString);
        // Kept in the "ceshi" preferences under "allData", where the next screens read the
        // flattened function list.
        SharedPreferences sp = getSharedPreferences("ceshi", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("allData", jsonString);
        editor.commit();
    }

    /** 标题栏返回 */
    public void doBack(View view) {
        // Public with a View parameter, so a layout click attribute can bind to it directly.
        finish();
    }
}
