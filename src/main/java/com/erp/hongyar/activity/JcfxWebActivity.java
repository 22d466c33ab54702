/*
 * Opens the decision-analysis login page in the inherited web view by POSTing a form built from
 * the caller's "ygbm" and "password" intent extras, instead of loading the URL with a GET.
 */
package com.erp.hongyar.activity;

import android.net.Uri;

/**
 * 决策分析: 以调用方给出的工号和 OA 密码登录决策分析页
 */
public class JcfxWebActivity extends BaseWebViewActivity {

    @Override
    protected String getUrl() {
        return "http://dev.company.example/hywork/gjcfx/login";
    }

    @Override
    protected void loadPage(String url) {
        String form = "ygbm=" + Uri.encode(getIntent().getStringExtra("ygbm"))
                + "&password=" + Uri.encode(getIntent().getStringExtra("password"));
        webView.postUrl(url, form.getBytes());
    }
}
