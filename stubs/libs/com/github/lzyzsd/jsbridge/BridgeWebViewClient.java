/*
 * A small stand-in written for this project, replacing JsBridge (com.github.lzyzsd.jsbridge),
 * which cannot be had here. Only what the app calls.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * BridgeWebView 的 WebViewClient：页面加载完后放入页面一侧的 WebViewJavascriptBridge
 * 并送出之前排队的消息。子类覆盖 onPageFinished 时要调用 super。
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished();
    }
}
