/*
 * Web screen built on a JS-bridge WebView. onCreate binds every view and then calls onViewChanged.
 * That method shows a refresh layout when there is no network; otherwise it sets the optional
 * title, turns on JavaScript and DOM storage, attaches the web client and a progress-bar chrome
 * client, and loads the address from getUrl. Subclasses change what opens by overriding getUrl or
 * loadPage, or by replacing onViewChanged. The back key steps back through the page history before
 * it leaves the screen.
 */
package com.erp.hongyar.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * 网页界面: 打开 extras 中的 url, 标题为 title; 子类改写 onViewChanged 或 getUrl
 */
public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {
    protected View ll_popup;
    protected View pop_parent;
    protected View btn_1;
    protected View btn_2;
    protected View close_pop;
    protected View refresh_lyout;
    protected View material_layout;
    protected BridgeWebView webView;
    protected ProgressBar progressBar1;
    protected TextView home_news_title;
    protected String myurl;
    protected ValueCallback<Uri> mUploadMessage;
    protected ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        ll_popup = findViewById(R.id.ll_popup);
        pop_parent = findViewById(R.id.pop_parent);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        close_pop = findViewById(R.id.close_pop);
        refresh_lyout = findViewById(R.id.refresh_lyout);
        material_layout = findViewById(R.id.material_layout);
        webView = findViewById(R.id.webView);
        progressBar1 = findViewById(R.id.progressBar1);
        home_news_title = findViewById(R.id.home_news_title);
        onViewChanged();
    }

    public void onViewChanged() {
        // Offline, the content area is hidden and the method returns before any WebView setup, so
        // no page is loaded.
        if (!getLibApplication().checkNetWork()) {
            refresh_lyout.setVisibility(View.VISIBLE);
            material_layout.setVisibility(View.GONE);
            return;
        }
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the layout's own title text stays.
        if (title != null) {
            home_news_title.setText(title);
        }
        // Saved in myurl so subclasses can read the address that was actually loaded.
        myurl = getUrl();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar hides only at 100 and reappears on any later progress below 100, such as
                // when a new page starts loading.
                progressBar1.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                progressBar1.setProgress(progress);
            }
        });
        loadPage(myurl);
    }

    protected void loadPage(String url) {
        // Single place where pages are loaded, so subclasses can change how the address is opened.
        webView.loadUrl(url);
    }

    /** 要打开的网址, 默认为 extras 中的 url */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        // webView is null only if the layout lacks it. With history, back navigates inside the
        // page instead of closing the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** 网页内的链接在本界面打开 */
    public class MyWebViewClient extends BridgeWebViewClient {
        /**
         * Passes the WebView to BridgeWebViewClient, which needs it to handle the bridge's
         * messages.
         */
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }
}
