/*
 * Runs the app's main tabbed screen. onCreate attaches a MainPresenter and calls init, which
 * checks the login state, the notification permission and GPS. Users with no network or no stored
 * gh are sent to LoginActivity; otherwise whethergo and afterViews run. whethergo asks the server
 * on a background thread whether to open a web page and hands the answer to mHandler. afterViews
 * builds the four tab fragments and starts an OkHttp version check, whose reply returns to the UI
 * thread through getResult and may raise an update dialog. That dialog downloads an APK with
 * XUpdate and installs it only when its package name and signatures match the installed app. Tab
 * switching shows one fragment at a time, tracked in currentContent, which also receives forwarded
 * activity results.
 */
package com.erp.hongyar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ccw.abase.core.Abase;
import com.erp.hongyar.Fragment.CouponListFragment;
import com.erp.hongyar.Fragment.FragmentHome;
import com.erp.hongyar.Fragment.FragmentKnowledge;
import com.erp.hongyar.Fragment.FragmentUser;
import com.erp.hongyar.PresenterInterface.MainViewInterface;
import com.erp.hongyar.R;
import com.erp.hongyar.application.ProxyApplication;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.UpdateModel;
import com.erp.hongyar.presenter.MainPresenter;
import com.erp.hongyar.utils.HProgressDialogUtils;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.NotifyUtils;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.ViewIndicator;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class MainActivity extends BaseActivity implements MainViewInterface {

    /**
     * Four tab slots, indexed by indicator position: 0 home, 1 knowledge, 2 coupon list, 3 user. A
     * null slot is rebuilt lazily by showFragment.
     */
    public Fragment[] mFragments;
    /**
     * The fragment now visible. afterViews starts it as a bare Fragment that is never added, so
     * the first showFragment call has something to compare against and hide.
     */
    private Fragment currentContent;

    public ViewIndicator indicator;
    public MainPresenter presenter;
    /**
     * Set in init from the application, but only when a login model exists, else empty. It is sent
     * in the version request.
     */
    protected String gh;
    /**
     * Filled by presenter.getVersionName in afterViews before loadData runs, so the version
     * request carries it.
     */
    protected String version;
    protected LoginModel loginModel;
    protected int shqrnum;
    protected int qfbnum;
    protected int transnum;
    protected int xtnum;
    protected int infonum;
    protected TextView fragment_indicator_hidetv;
    protected ImageView fragment_indicator_hideimgview;
    public static LinearLayout fragment_indicator_hideimg;

    /**
     * Time of the last back release that showed the exit toast. Starting at 0 means the first back
     * press always shows the toast instead of exiting.
     */
    private long exitTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        indicator =  findViewById(R.id.indicator);



        // The presenter must be attached before init, because init and afterViews call into it
        // (isEnabled, getVersionName, GetDeviceId).
        presenter = new MainPresenter();
        presenter.attachView(this);
        presenter.insertDummyLocationWrapper();

        init();

        // These views are looked up after init. By then init may already have started
        // LoginActivity and called finish.
        fragment_indicator_hideimg = findViewById(R.id.fragment_indicator_hideimg);
        fragment_indicator_hidetv =  findViewById(R.id.fragment_indicator_hidetv);
        fragment_indicator_hideimgview = findViewById(R.id.fragment_indicator_hideimgview);
    }

    @Override
    public ProxyApplication getLibApplication() {
        // The cast assumes the manifest's application class is ProxyApplication; any other class
        // throws ClassCastException here and in loadData and getResult.
        return  ((ProxyApplication)getApplication());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter's link to this view once the activity is gone.
        presenter.detachView();
    }



    //检查最近版本
    public void showupdateDialog(int flag, String path){
        // Flag 1 shows the optional dialog that has a "not now" button. Flag 2 shows the forced
        // dialog with only an update button. Any other value shows nothing.
        switch (flag){
            case 1: //有版本更新 普通
                needToUpdate(path);
                break;
            case 2:
                mustToUpdate(path);
                break;
        }
    }


    /**
     * 强制更新
     */
    public void mustToUpdate(String path) {
        // Forced variant: the dialog is not cancelable and has no negative button, so back presses
        // and outside touches cannot close it. Only the update button can.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("检测到重大更新");
        builder.setTitle("提示");
        builder.setCancelable(false);
        final Uri content_url = Uri.parse(path);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Downloads default to the internal cache dir. When external storage is mounted, a
                // folder under it is used instead: a plain file sitting on that path is deleted
                // first, and if the folders cannot be created the click does nothing.
                File file = getCacheDir();
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.erp.hongyar/file/app/");
                    if (file.exists() && !file.isDirectory()) {
                        file.delete();
                    }
                    if (!file.isDirectory()) {
                        if (!file.mkdirs()) {
                            return;
                        }
                    }
                }

                // XUpdate downloads the APK into the chosen directory. The listener drives a
                // horizontal progress dialog from start to completion or error.
                XUpdate.newBuild(MainActivity.this)
                        .apkCacheDir(file.getPath())
                        .build()
                        .download(content_url.toString(), new OnFileDownloadListener() { //这个是下载的地址
                            @Override
                            public void onStart() {
                                HProgressDialogUtils.showHorizontalProgressDialog(MainActivity.this, "下载进度", false);
                            }

                            @Override
                            public void onProgress(float progress, long total) {
                                // Progress arrives as a fraction. For example, 0.375 becomes
                                // Math.round(37.5) = 38 percent.
                                HProgressDialogUtils.setProgress(Math.round(progress * 100));

                            }

                            @Override
                            public boolean onCompleted(File file) {
                                HProgressDialogUtils.cancel();
                                // The downloaded APK is installed only when isSignedLikeThisApp
                                // accepts it; otherwise the file is deleted.
                                if (isSignedLikeThisApp(file)) {
                                    _XUpdate.startInstallApk(MainActivity.this, file);
                                } else {
                                    file.delete();
                                }
                                return false;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // On a failed download the progress dialog closes and the user
                                // sees no message.
                                HProgressDialogUtils.cancel();
                            }
                        });

            }
        });
        builder.create().show();
    }

    /**
     * 需要更新
     */
    public void needToUpdate(String path) {
        // Same download and install flow as mustToUpdate, but with a dark Holo theme and a "not
        // now" button that just dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        builder.setMessage("检测到重大更新");
        builder.setTitle("提示");
        builder.setCancelable(false);
        final Uri content_url = Uri.parse(path);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = getCacheDir();
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    file = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.erp.hongyar/file/app/");
                    if (file.exists() && !file.isDirectory()) {
                        file.delete();
                    }
                    if (!file.isDirectory()) {
                        if (!file.mkdirs()) {
                            return;
                        }
                    }
                }

                XUpdate.newBuild(MainActivity.this)
                        .apkCacheDir(file.getPath())
                        .build()
                        .download(content_url.toString(), new OnFileDownloadListener() { //这个是下载的地址
                            @Override
                            public void onStart() {
                                HProgressDialogUtils.showHorizontalProgressDialog(MainActivity.this, "下载进度", false);
                            }

                            @Override
                            public void onProgress(float progress, long total) {
                                HProgressDialogUtils.setProgress(Math.round(progress * 100));

                            }

                            @Override
                            public boolean onCompleted(File file) {
                                HProgressDialogUtils.cancel();
                                if (isSignedLikeThisApp(file)) {
                                    _XUpdate.startInstallApk(MainActivity.this, file);
                                } else {
                                    file.delete();
                                }
                                return false;
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                HProgressDialogUtils.cancel();
                            }
                        });
            }
        });

        // Choosing "not now" only closes the dialog; nothing is recorded, so the next check can
        // show it again.
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns true only if the archive parses, declares this app's package name, has at least one
     * signature, and its signature set equals the installed app's set. Sets ignore order and
     * duplicates: archive {A,B} against installed {B,A} passes, while {A,B} against {A} fails. A
     * NameNotFoundException for the own package yields false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && new HashSet<>(Arrays.asList(archive.signatures))
                            .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void init() {
        loginModel =  getLibApplication().getLoginModel();

        // gh is read only when a login model exists; otherwise it stays empty.
        if(loginModel!=null)
            gh = getLibApplication().getGh();
        else
            gh = "";

        // Allocated here but filled in afterViews, which runs only on the logged-in branch below.
        mFragments = new Fragment[4];

        //判断是否开启通知栏权限
        if (!NotifyUtils.isNotifyPermissionOpen(this)) {
            // The non-cancelable prompt offers to open the notification settings; "no" simply
            // closes it.
            new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage("通知权限未打开，是否前去打开？")
                    .setPositiveButton("是", new    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NotifyUtils.openNotifyPermissionSetting(MainActivity.this);
                        }
                    }).setNegativeButton("否", null).show();
        }

        //判断是否开启GPS
        if ( ! MainPresenter.getGpsStatus(this)){
            // If GPS is off, the presenter sends the user to enable it. This happens before the
            // login check, so it can appear even when the screen is about to finish.
            MainPresenter.goToOpenGps(this);
        }

        // No network or a blank gh sends the user to LoginActivity and closes this screen, so
        // whethergo and afterViews never run. The two branches are exclusive.
        if (!getLibApplication().checkNetWork() || StringUtils.isEmpty(getLibApplication().getGh())) {
            Intent intentUser = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intentUser);
            finish();
        }else{
            whethergo();
            afterViews();
        }
    }

    /**
     * Runs on its own thread because HttpURLConnection must not block the main thread. It posts
     * the form body "ygbm=<login name>" with 8-second connect and read timeouts.
     */
    private void whethergo() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection conn = null;
                try {
                    String line;
                    StringBuffer responseText;


                    String surl = "http://dev.example/hyapp/yszk/isShow?";
                    Log.i("local", surl);
                    String data;
                    JSONObject responseJson;

                    responseText = new StringBuffer();
                    URL url = new URL(surl);

                    //得到你要链接的网址返回的是一个connection对象
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    String content = "ygbm="+loginModel.getLoginName();
                    out.writeBytes(content);
                    out.flush();
                    out.close(); // flush and close
                    // Only an HTTP 200 reply is read. Any other code ends the request silently.
                    if (conn.getResponseCode() == 200) {
                        InputStreamReader in = new InputStreamReader(conn.getInputStream());
                        BufferedReader buffer = new BufferedReader(in);
                        while ((line = buffer.readLine()) != null) {
                            responseText.append(line);
                        }
                        data = responseText.toString();
                        // The body passes through the presenter's filter. Only data.flag == true
                        // produces message 0 carrying the data object.
                        responseJson = presenter.paramsJSONObjectFilter(data);
                        JSONObject dataJson = responseJson.getJSONObject("data");
                        if (dataJson.getBoolean("flag")){
                            Message message = new Message();
                            message.what = 0;
                            message.obj = responseJson.getJSONObject("data");
                            // The result goes through mHandler so that startActivity runs on the
                            // main thread and not on this worker.
                            mHandler.sendMessage(message);
                        }

                        in.close();
                    }

                } catch (Exception e) {
                    // Every failure, including a missing data or flag field, is only printed; the
                    // user sees nothing.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper. Message 0 opens BaseWebViewActivity with the login name appended. For
     * example, url "p" and login "A01" give "p?ygbm=A01".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject dataJson = (JSONObject) msg.obj;
                Intent intent = new Intent(MainActivity.this, BaseWebViewActivity.class);
                intent.putExtra("url", dataJson.getString("url")+"?ygbm="+loginModel.getLoginName());
                intent.putExtra("title", dataJson.getString("title"));
                startActivity(intent);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only to the visible fragment, and only if it is one of the four
        // tab types. Hidden tabs do not receive it.
        if (currentContent instanceof FragmentUser) {
            ((FragmentUser) currentContent).onActivityResult(requestCode, resultCode, data);
        }
        if (currentContent instanceof FragmentHome) {
            ((FragmentHome) currentContent).onActivityResult(requestCode, resultCode, data);
        }
        if (currentContent instanceof FragmentKnowledge) {
            ((FragmentKnowledge) currentContent).onActivityResult(requestCode, resultCode, data);
        }
        if (currentContent instanceof CouponListFragment) {
            ((CouponListFragment) currentContent).onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back releases are handled, so the default back action, which fires on release,
        // never runs. A release more than 2000 ms after exitTime shows the toast and restarts the
        // window; one within it exits. For example, presses at 10000 and 11500 ms exit (gap 1500),
        // while 10000 and 12500 toast again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // After finish, System.exit ends the whole process, not only this activity.
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //启动界面赋值-------------------------------------------------------------------------
    public void afterViews() {

        // Abase receives this activity as its context before the fragments are created.
        Abase.setContext(this);
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //添加菜单栏目
        mFragments[0] = new FragmentHome();
        mFragments[1] = new FragmentKnowledge();
        mFragments[2] = new CouponListFragment();
        mFragments[3] = new FragmentUser();
        currentContent = new Fragment();
        setFragmentIndicator(0);

        if(presenter.isEnabled()){
            // When the presenter reports isEnabled, the system notification-listener settings
            // screen opens on top of the main screen.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }

        try {
            // The version must be read before loadData, because loadVersion puts the version field
            // into the request. Any exception skips the version check.
            version = presenter.getVersionName();
            loadData("http://203.0.113.10:9106/app/api");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadData(String url) {
        //检测网络
        if (!((ProxyApplication)getApplication()).checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            return;
        }else{
            loadVersion(url);
        }
    }

    public void loadVersion(String url){

        MainPresenter.isAllowMockLocation(this);
        //构造表单对象
        Map<String, Object> param = new HashMap<>();
        param.put("version",version);
        param.put("gh",gh);
        param.put("did",presenter.GetDeviceId());
        String strjson = HttpTools.getRequestJson(param,"SGE00010", "Android");
        Log.i("ReqJson",strjson);
        FormBody body = new FormBody.Builder().add("content", strjson).build();
        final Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api").post(body).build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs asynchronously, so both callbacks run on an OkHttp worker thread. A failure
        // is only logged.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("login failed", StringUtils.isEmpty(e.getMessage())?"":e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The reply must be JSON whose "header" is a JSON string and whose "data" is a
                    // string. Only succflag == 1 continues, and getResult is hopped to the UI
                    // thread because it may show a dialog.
                    org.json.JSONObject totalresp = new org.json.JSONObject(response.body().string());
                    org.json.JSONObject respheader = new org.json.JSONObject(totalresp.getString("header"));
                    final String  resultdata = totalresp.getString("data");
                    if(respheader.getInt("succflag")==1){
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getResult(resultdata);
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.i("login failed",e.getMessage());
                }
            }
        });
    }

    public void getResult(String info) {
        // fastjson maps the data string onto UpdateModel. The needUpdate flag is stored on the
        // application whether or not it is set.
        UpdateModel model = JSON.parseObject(info, UpdateModel.class);
        String url = model.getPath();
        boolean flag = model.isNeedUpdate();
        ((ProxyApplication) getApplication()).setNeedUpdate(flag);
        // A true flag always opens the forced dialog (flag 2) with the model's path; false shows
        // nothing.
        if (flag) {
            showupdateDialog(2, url);
        }



    }



    public void setFragmentIndicator(int which) {
        showFragment(which);
        // Marks the indicator's selected position, then registers the tap listener that drives all
        // later tab switches.
        ViewIndicator.setIndicator(which);

        indicator.setOnIndicateListener(new ViewIndicator.OnIndicateListener() {
            @Override
            public void onIndicate(View v, int which) {
                // When gh is blank at tap time, slots 1 and 2 are cleared, so showFragment creates
                // fresh instances for those tabs.
                if (StringUtils.isBlank(getLibApplication().getGh())) {
                    mFragments[1] = null;
                    mFragments[2] = null;
                }
                showFragment(which);
            }
        });
    }

    /**
     * A missing slot is created first. Positions outside 0–3 fail on the array access. Tapping the
     * current tab does nothing. Otherwise the current fragment is hidden and the target is added
     * to fragment_content the first time or shown afterwards. For example, with tab 0 current, a
     * first tap on 2 hides home and adds the coupon list; a later tap on 0 hides it and shows
     * home.
     */
    public void showFragment(int which) {

        if (mFragments[which] == null) {
            switch (which) {
                case 0:
                    mFragments[which] = new FragmentHome();
                    break;
                case 1:
                    mFragments[which] = new FragmentKnowledge();
                    break;
                case 2:
                    mFragments[which] = new CouponListFragment();
                    break;
                case 3:
                    mFragments[which] = new FragmentUser();
                    break;
            }
        }
        if (currentContent != mFragments[which]) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            if (!mFragments[which].isAdded()) {
                trx.hide(currentContent).add(R.id.fragment_content, mFragments[which]).commit();
            } else {
                trx.hide(currentContent).show(mFragments[which]).commit();
            }
            currentContent = mFragments[which];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
