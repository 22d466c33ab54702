/*
 * Shows a locally unpacked HTML bundle in a JsBridge web view. getMyUrl fetches a JSON manifest
 * (url, version, index) on a background thread, stores it in fields and sends message 0. The
 * handler compares the version with the stored "cpversion" and either loads the unpacked index or
 * deletes the folder and downloads the zip. After a download, message 1 loads the page and saves
 * the version. The page can call the native scanQRCode, showLoading and hideLoading handlers.
 * Native code calls the page's sharePanel, openCheckPanel and getQRCode handlers, and the toolbar
 * buttons show only at the history root.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.R;
import com.erp.hongyar.model.ChildItem;
import com.erp.hongyar.utils.DownLoadAndDecZip;
import com.erp.hongyar.utils.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HCpkjWebActivity extends BaseActivity {

    protected BridgeWebView webView;
    protected ProgressBar progressBar1;
    protected ImageButton back_btn;
    protected TextView home_news_title;
    /**
     * The uid sent back to the page as {"uid":...}; it is empty when no login model exists.
     */
    private String ygbm;
    protected ChildItem childItem;
    protected ImageButton filter_button;
    protected TextView home_choose;
    /**
     * zipUrl, version and index are written on the manifest thread and read in mHandler. The
     * sendMessage handoff is what orders the writes before the reads.
     */
    private String zipUrl;
    private String version;
    private String index;
    /**
     * webSelect and b_webSele toggle together: when b_webSele is true, the next tap sends
     * {"select":true}, and then the flag flips.
     */
    private String webSelect = "{\"select\":true}";
    private Boolean b_webSele = true;
    protected static final int RESULT_CODE = 0;
    private CallBackFunction function;

    /**
     * Created on the activity's thread without an explicit Looper, so both messages are handled on
     * the main thread, where web view calls are allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // share is loaded here and later edited in case 1. Message 1 is only sent from
                    // a download started in this case, so share is always set before case 1 uses
                    // it.
                    share = getSharedPreferences("Login", Activity.MODE_PRIVATE);
                    String localVersion = share.getString("cpversion", "");
                    String path = getFilesDir().getPath() + "/cpkj";
                    File file = new File(path);
                    // The cached bundle is used only if the folder exists and the stored version
                    // string matches exactly. For example, a stored "1.2" against a manifest "1.3"
                    // forces a new download, and so does a first run, where the stored value
                    // defaults to "". A null manifest version never matches.
                    if (file.exists() && localVersion.equals(version)) {// 已解压且版本一致，直接加载
                       loadMyUrl();
                    } else {// 下载路径不为空，先删除，然后下载到本地
                        // If the manifest gave no zip URL and there is no matching cache, nothing
                        // is loaded and the web view stays blank.
                        if (!StringUtils.isEmpty(zipUrl)) {
                            if (file.exists()) {
                                deleteDir(file);
                            }
                            Log.i("HCpkjWebActivity", "getFilesDir:" + getFilesDir().getPath());
                            // The download target is the files directory, with the file name
                            // cpkj.zip. Success goes through mHandler instead of loading directly,
                            // so loadMyUrl and the preference write happen in handleMessage.
                            new DownLoadAndDecZip(zipUrl, getFilesDir().getPath() + "/", "cpkj.zip", HCpkjWebActivity.this, new DownLoadAndDecZip.OnBackupListener() {
                                @Override
                                public void doSuccess() {
                                    Message msg1 = new Message();
                                    msg1.what = 1;
                                    mHandler.sendMessage(msg1);
                                }
                            }).execute();
                        }
                    }
                    break;
                case 1:
                    loadMyUrl();
                    // The version is saved only after doSuccess. A download that never finishes
                    // leaves the old value in place, so the next start tries again.
                    SharedPreferences.Editor editor = share.edit();
                    editor.putString("cpversion", version);
                    editor.commit();
                    break;
                default:break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Sends a plain-text share chooser titled with the first item's name. For example, names "A,B"
     * and img "x.png" give the text "A,B\nx.png".
     */
    private void showShare(String title, String img, String ids, String names) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, names + "\n" + img);
        startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcpkjwebview);
        onViewChanged();
    }

    public void onViewChanged() {
        webView = findViewById(R.id.webView);
        back_btn = findViewById(R.id.back_btn);
        home_news_title = findViewById(R.id.home_news_title);
        filter_button = findViewById(R.id.filter_button);
        progressBar1 = findViewById(R.id.progressBar1);

        filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取值
                webView.callHandler("sharePanel", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i("sharePanel", data);
                        // The page's reply is expected as
                        // {"code":"200","data":[{id,name,img},...]}; any other code shows the
                        // reply's "message" in a toast.
                        JSONObject params = paramsJSONObjectFilter(data);
                        Boolean isCode = params.getString("code").equals("200");
                        if(isCode) {
                            String shareTitle = "";
                            String shareImg = "";
                            String shareids = "";
                            String sharenames = "";
                            JSONArray shareItems = params.getJSONArray("data");
                            // Title and image come from the first item only, while ids and names
                            // are joined over all items. For example, items 1/A and 2/B give ids
                            // "1,2" and names "A,B".
                            shareTitle = shareItems.getJSONObject(0).getString("name");
                            shareImg = shareItems.getJSONObject(0).getString("img");

                            for (int i=0;i<shareItems.size();i++) {
                                // A comma is added only once something is already collected, so an
                                // empty first value does not produce a leading comma.
                                if(!StringUtils.isEmpty(shareids)) {
                                    shareids += ",";
                                }
                                shareids += shareItems.getJSONObject(i).getString("id");
                                if(!StringUtils.isEmpty(sharenames)) {
                                    sharenames += ",";
                                }
                                sharenames += shareItems.getJSONObject(i).getString("name");
                            }
                            Log.i("sharePanel", shareTitle + ";" + shareImg + ";" + shareids + ";" + sharenames);
                            showShare(shareTitle, shareImg, shareids, sharenames);
                        }else{
                            Toast.makeText(HCpkjWebActivity.this, params.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    }
                });

            }
        });
        home_choose = findViewById(R.id.home_choose);
        home_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap alternates between sending select true and select false to the page's
                // openCheckPanel, and relabels the button to match.
                if (b_webSele) {
                    webSelect = "{\"select\":true}";
                    home_choose.setText("取消");
                    b_webSele = false;
                }else{
                    webSelect = "{\"select\":false}";
                    home_choose.setText("选择");
                    b_webSele = true;
                }

                webView.callHandler("openCheckPanel", webSelect, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });
        afterViews();
    }

    @Override
    public void doBack(View paramView) {
        // Walks back through the web history; when that reaches the root page, the buttons hidden
        // by onPageFinished are shown again. With no history left, the activity finishes.
        if (webView.canGoBack()) {
            webView.goBack();
            if (!webView.canGoBack()) {
                filter_button.setVisibility(View.VISIBLE);
                home_choose.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, so the web view is torn down empty.
        webView.removeAllViews();
        webView.destroy();
    }

    protected void afterViews() {
        // loginModel may be absent, and ygbm then stays the empty string used in the uid JSON.
        loginModel = getLibApplication().getLoginModel();
        if(loginModel!=null){
            ygbm = loginModel.getYgbm();
        }else{
            ygbm = "";
        }


        webView.setDefaultHandler(new DefaultHandler());
        home_news_title.setText(R.string.func_gridview_cpkj);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible with the current value until progress reaches 100, and is
                // hidden then.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);//启用js
        webView.getSettings().setDomStorageEnabled(true);   //开启 DOM storage API 功能
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);//设置缓冲大小，我设的是8M
        String appCacheDir = this.getApplicationContext().getFilesDir().getAbsolutePath();

        webView.getSettings().setAppCachePath(appCacheDir); //设置缓冲的路径
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setAppCacheEnabled(true); // 开启 Application Caches 功能
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 默认使用缓存
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);//支持插件
        webView.getSettings().setSupportZoom(true);//支持缩放

        webView.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        // Starts the scanner with SCANNIN_GREQUEST_CODE; the result comes back through
        // onActivityResult, which passes it to the page's getQRCode handler.
        webView.registerHandler("scanQRCode", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                //启动扫描
                ScanUtil.startScan(HCpkjWebActivity.this, SCANNIN_GREQUEST_CODE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());

            }

        });
        // Called last, so the bridge defaults and the scan handler are registered before any page
        // can load.
        getMyUrl();
    }

    public void loadMyUrl(){
        String url = "file://" + getFilesDir().getPath() + "/" + index;
        Log.i("HCpkjWebActivity", url);
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.loadUrl(url);

        webView.registerHandler("showLoading", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                showProgressDialog();
                // Shows the native dialog and answers with the uid, for example {"uid":"A01"} for
                // a ygbm of "A01"; hideLoading below closes the dialog.
                String uidJson = "{\"uid\":\"" + ygbm + "\"}";
                function.onCallBack(uidJson);

            }

        });

        webView.registerHandler("hideLoading", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                dismissProgressDialog();
            }

        });
    }

    /**
     * Posts to the main thread and answers the stored bridge callback with the uid JSON; it does
     * nothing while function is null.
     */
    public void devicePanelCallBack(String imgUrl) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String uidJson = "{\"uid\":\"" + ygbm + "\"}";
                if (function != null) {
                    function.onCallBack(uidJson);
                }
            }
        });
    }

    public class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once the page has history, the share and select buttons are hidden; doBack shows
            // them again at the root.
            if (HCpkjWebActivity.this.webView.canGoBack()) {
                filter_button.setVisibility(View.GONE);
                home_choose.setVisibility(View.GONE);
            }
        }

        /**
         * 重置webview中img标签的图片大小
         */
        private void imgReset() {
            HCpkjWebActivity.this.webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "var img = objs[i];       " +
                    "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()");

        }

    }
    /**
     * 获取版本信息
     */
    public void getMyUrl() {
        // The manifest is fetched off the main thread, because Android forbids network calls
        // there; the result reaches mHandler as message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = null;
                    Log.i("local", "https://assets.example/cpkj.js");
                    url = new URL("https://assets.example/cpkj.js");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    // 下面对获取到的输入流进行读取
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, which does not matter for the JSON manifest.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    // A body that is not a JSON object yields an empty object, so url, version and
                    // index all become null. The handler then finds no cache match and no zip URL,
                    // and loads nothing.
                    JSONObject params= paramsJSONObjectFilter(response.toString());
                    zipUrl = params.getString("url");
                    version = params.getString("version");
                    index = params.getString("index");
                    Message message = new Message();
                    message.what = 0;
                    // 将服务器返回的结果存放到Message中
                    message.obj = response.toString();
                    // Any exception before this point (a timeout, an HTTP error, a read failure)
                    // means no message is sent, and no page loads.
                    mHandler.sendMessage(message);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 删除文件夹
     */
    public void deleteDir(File dir) {
        // Deletes depth-first: children are removed before their directory, because a directory
        // must be empty to delete.
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // 空文件夹
            if (files == null || files.length == 0) {
                dir.delete();
            }
            for (int i = 0; i < files.length; i++) {
                deleteDir(files[i]);
            }
        }
        dir.delete();

    }
    /**
     * 解析参数
     */
    public JSONObject paramsJSONObjectFilter(Object params) {
        // Returns an empty JSONObject for null input or any parse failure, so callers get an
        // object back rather than an exception from parsing.
        if (params == null) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject();
        try {
            json = JSONObject.parseObject(params.toString());
        }catch (Exception e) {
            // 如果发生异常
            return new JSONObject();
        }
        return json;
    }

    // 扫描二维码请求码
    public static final int SCANNIN_GREQUEST_CODE = 5;

    /**
     * Reacts only to this scan request with non-null data. Only an HmsScan with a non-empty value
     * is sent to the page, as {"qrcode": value}; resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 扫描码
        if (requestCode == SCANNIN_GREQUEST_CODE && data != null) {// 如果是点扫描二维码按钮跳转到此
            Parcelable scanResult = data.getParcelableExtra("SCAN_RESULT");
            if (scanResult instanceof HmsScan) {
                if (!TextUtils.isEmpty(((HmsScan) scanResult).getOriginalValue())) {
                    String qrcodeJson =  new JSONObject().fluentPut("qrcode", ((HmsScan) scanResult).getOriginalValue()).toJSONString();
                    webView.callHandler("getQRCode", qrcodeJson, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the web view's public onPause through reflection, so its page work is paused along
        // with the activity; any reflection failure is only printed.
        try {
            webView.getClass()
                    .getMethod("onPause")
                    .invoke(webView,(Object[])null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the web view's onResume through reflection, in the same way, to resume the page
        // when the activity returns to the foreground.
        try {
            webView.getClass()
                    .getMethod("onResume")
                    .invoke(webView,(Object[])null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
