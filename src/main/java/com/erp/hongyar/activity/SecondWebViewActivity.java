/*
 * Sets the screen title and builds the web-app start URL from the user's ygbm (getGH) and token.
 */
package com.erp.hongyar.activity;

import com.erp.hongyar.R;

/**
 * 以 hy 开头的登录名直接进入的网页应用
 */
public class SecondWebViewActivity extends BaseWebViewActivity {

    @Override
    protected String getUrl() {
        home_news_title.setText(R.string.web_second_title);
        return "http://dev.company.example/hywork/index.html?ygbm=" + getGH() + "&token=" + getToken();
    }
}
