package com.erp.hongyar.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hongyar.R;
import com.erp.hongyar.utils.StringUtils;

/**
 * 工作计划等 H5 页面: 加载 "url", 标题为 "title"
 */
public class HWorkPlanWebActivity extends BaseActivity {

    protected TextView home_news_title;// 标题
    protected WebView workplan_webview;
    protected ProgressBar workplan_progress;

    private String url;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workplan_web);
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = (TextView) findViewById(R.id.home_news_title);
        workplan_webview = (WebView) findViewById(R.id.workplan_webview);
        workplan_progress = (ProgressBar) findViewById(R.id.workplan_progress);
        afterViews();
    }

    public void afterViews() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        home_news_title.setText(StringUtils.isEmpty(title) ? "" : title);

        WebSettings settings = workplan_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // 页面内的链接在本界面打开
        workplan_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                workplan_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                workplan_progress.setVisibility(View.GONE);
            }
        });
        workplan_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    workplan_progress.setVisibility(View.GONE);
                } else {
                    workplan_progress.setVisibility(View.VISIBLE);
                    workplan_progress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // 没有传标题时用页面标题
                if (StringUtils.isEmpty(title) && !StringUtils.isBlank(pageTitle)) {
                    home_news_title.setText(pageTitle);
                }
            }
        });

        if (StringUtils.isBlank(url)) {
            Toast.makeText(this, "页面地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
        }
        workplan_webview.loadUrl(url);
    }

    /**
     * 返回键: 页面能后退时先后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && workplan_webview != null && workplan_webview.canGoBack()) {
            workplan_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (workplan_webview != null) {
            workplan_webview.stopLoading();
            workplan_webview.destroy();
        }
        super.onDestroy();
    }
}
