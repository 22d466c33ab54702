/*
 * Hosts a web page in a bridged WebView, answers the page's file inputs with a camera shot or a
 * gallery image, and exposes a token, a login-expired notice and a barcode scanner to the page
 * through named JavaScript handlers. When the page asks for a file, the chrome client stores the
 * pending callback in one of two inherited fields and shows a popup. The popup's buttons launch
 * the gallery (request 2) or the camera (request 3), and closing it answers with null.
 * onActivityResult then routes each request code to whichever callback is stored and clears it.
 * Scan results (request 5) go back to the page as JSON through the "getQRCode" handler.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.erp.hongyar.R;
import com.erp.hongyar.utils.PhotoUtils.PhotoTools;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.File;

public class ShouHouWebViewActivity extends BaseWebViewActivity {
    /**
     * Address the camera is told to write into; set by takeCamera, read when request 3 returns,
     * then reset to null.
     */
    private Uri photoUri=null;
    /**
     * Folder for camera output on external storage; takeCamera creates it, or deletes the plain
     * files in it, before each capture.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.erp.hongyar/file/takepic/");
    /**
     * Slides the chooser popup in and shows its overlay; reached through openImageChooserActivity
     * whenever the page asks for a file.
     */
    protected void play_visible(){
        ll_popup.startAnimation( AnimationUtils.loadAnimation(this, R.anim.popup_in) );
        pop_parent.setVisibility( View.VISIBLE );
    }
    /**
     * Plays the exit animation and hides the overlay; each popup button calls this after doing its
     * own work.
     */
    protected void play_unvisible(){
        ll_popup.startAnimation( AnimationUtils.loadAnimation(this, R.anim.popup_out) );
        pop_parent.setVisibility( View.GONE );
    }
    /**
     * Only shows the popup; no picker starts until btn_1 or btn_2 is clicked.
     */
    private void openImageChooserActivity() {
        play_visible();
    }
    /**
     * Wires the popup's click targets to onClick, then either shows the refresh layout when there
     * is no network or configures the WebView, loads the page and registers the bridge handlers.
     */
    @Override
    public void onViewChanged() {
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        pop_parent.setOnClickListener(this);
        close_pop.setOnClickListener(this);
        // Without network the WebView is not set up or loaded and none of the bridge handlers
        // below are registered.
        if (!getLibApplication().checkNetWork()) {
            refresh_lyout.setVisibility(View.VISIBLE);
            material_layout.setVisibility(View.GONE);
        } else {
            refresh_lyout.setVisibility(View.GONE);
            material_layout.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            webView.setDefaultHandler(new DefaultHandler());
            // The caller must pass the page address as the "url" extra of the launching intent.
            myurl = intent.getStringExtra("url");
            webView.setWebViewClient(new MyWebViewClient(webView));
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) {
                        progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        progressBar1.setProgress(progress);//设置进度值
                    }
                }

                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (title != null) {
                        home_news_title.setText(title);
                    }
                }

                // The openFileChooser overloads serve pre-Lollipop file inputs: the shorter forms
                // forward with empty strings to the three-argument form, which stores the
                // single-Uri callback and shows the popup.
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    openFileChooser(valueCallback, "");
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                    openFileChooser(valueCallback, acceptType, "");
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String cature) {
                    mUploadMessage = valueCallback;
                    openImageChooserActivity();
                }
                // Lollipop-and-later path: returning true tells the WebView that the app will
                // answer through filePathCallback, which happens in onClick (cancel) or
                // onActivityResult.
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    mUploadMessageForAndroid5 = filePathCallback;
                    openImageChooserActivity();
                    return true;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
            webView.getSettings().setDisplayZoomControls(false);// 设置隐藏原生Android自带的缩放按钮
            webView.getSettings().setDatabaseEnabled(true);
            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB cap.
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = Environment.getExternalStorageDirectory().getPath();
            webView.getSettings().setAppCachePath(appCachePath);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            // LOAD_NO_CACHE makes each load go to the network, whatever the app-cache settings
            // above.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setSupportZoom(true); // 支持缩放
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // MIXED_CONTENT_NEVER_ALLOW blocks plain http resources inside an https page.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadUrl(myurl);
            // Replies to the page with the value of the inherited getToken().
            webView.registerHandler("getToken", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    function.onCallBack(getToken());
                }
            });
            // Only shows a toast; it neither calls back nor opens a login screen.
            webView.registerHandler("goLogin", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    Toast.makeText(ShouHouWebViewActivity.this,"自动登录失效，请重新登录！",Toast.LENGTH_SHORT).show();
                }
            });
            // Starts the scanner with request code 5 for all scan types; the result arrives in
            // onActivityResult, and this handler's function is never called.
            webView.registerHandler("scan", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    ScanUtil.startScan(ShouHouWebViewActivity.this, 5,
                            new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // btn_1 opens the camera and btn_2 the gallery; the popup closes but the stored callback
        // stays until the result comes back.
        switch (view.getId()) {
            case R.id.btn_1: {

                takeCamera();
                play_unvisible();
                break;
            }
            case R.id.btn_2: {
                takePhoto();
                play_unvisible();
                break;
            }
            // Answering with null releases the page's file input, so it is not left waiting, and
            // clearing the field keeps a later result from reaching a stale callback.
            case R.id.close_pop: {
                //关闭弹窗
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
                play_unvisible();
                break;
            }
            // Tapping the overlay outside the popup acts the same as the close button.
            case R.id.pop_parent: {
                //关闭弹窗
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
                play_unvisible();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens a chooser over gallery pick apps; the picked image comes back as request 2.
     */
    private void takePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 2);
    }
    /**
     * Launches the camera with an explicit output file; when external storage is not mounted,
     * nothing is launched.
     */
    private void takeCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 判断SD卡是否可用
            if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
                PHOTO_DIR.mkdirs();
            } else {//删除之前的文件，
                for (File f : PHOTO_DIR.listFiles()) {
                    if(f.exists()&&f.isFile()){
                        f.delete();
                    }
                }
            }
            File tmpFile = new File(PHOTO_DIR, PhotoTools.getPhotoFileName());
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", tmpFile);
            } else {
                photoUri = Uri.fromFile(tmpFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 更改系统默认存储路径
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent yields null.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 2) {//点了相册选取图片
            Uri uriData = null;
            if (intent != null)
                uriData = intent.getData();
            // The Lollipop callback gets a one-element array, or an empty array on cancel; the
            // legacy callback gets the Uri or null.
            if (null != mUploadMessageForAndroid5) {
                if (uriData != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uriData});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                }

                mUploadMessageForAndroid5 = null;
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(uriData);
                mUploadMessage = null;
            }
        } else if (requestCode == 3) {//点了拍照
            Uri uriData = null;
            // Some camera apps return the image's Uri in the intent; when they do not and the
            // result is OK, the EXTRA_OUTPUT address set in takeCamera is used.
            if (intent != null && intent.getData() != null) {
                uriData = intent.getData();
            }
            if (uriData == null && resultCode == RESULT_OK) {//没有返回数据时使用拍照输出地址
                uriData = photoUri;
            }
            // Only a non-null Uri is delivered, and the stored callback is cleared either way.
            if (null != mUploadMessageForAndroid5) {
                if (uriData != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uriData});
                }

                mUploadMessageForAndroid5 = null;
            } else if (null != mUploadMessage) {
                if (uriData != null) {
                    mUploadMessage.onReceiveValue(uriData);
                }
                mUploadMessage = null;
            }
            if (photoUri != null) {
                File file=new File(photoUri.toString());
                if(file.exists()){
                    file.delete();
                }
            }
            // Reset so a later request 3 cannot pick up this capture's address.
            photoUri=null;
        } else if (requestCode == 4) {
            // Returns early when nothing is waiting; on OK the data Uri is sent, which is null if
            // there was no intent, and on cancel the Lollipop callback gets an empty array and the
            // legacy one gets Uri.EMPTY.
            if (null == mUploadMessage && null == mUploadMessageForAndroid5)
                return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK)
                result = intent.getData();
            if (null != mUploadMessageForAndroid5) {
                if (resultCode == RESULT_OK) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                    mUploadMessageForAndroid5 = null;
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                    mUploadMessageForAndroid5 = null;
                }
            } else if (null != mUploadMessage) {
                if (resultCode == RESULT_OK) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            }
        }else if(requestCode == 5){//扫码结果
            // Only an HmsScan under the "SCAN_RESULT" extra with a non-empty original value is
            // forwarded; anything else is dropped quietly.
            Parcelable scanResult = intent == null ? null : intent.getParcelableExtra("SCAN_RESULT");
            if (scanResult instanceof HmsScan) {
                    if (!TextUtils.isEmpty(((HmsScan) scanResult).getOriginalValue())) {
                       // For example, a scanned value ABC123 becomes {"qrcode":"ABC123"}.
                       String jsonstr="{\"qrcode\":\""+((HmsScan) scanResult).getOriginalValue()+"\"}";
                        Log.i("ShouHouWebView",jsonstr);
                        // The page's reply is ignored.
                        webView.callHandler("getQRCode", jsonstr, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
            }
        }
    }


}
