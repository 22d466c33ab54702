/*
 * Opens the current user's OA page, building its address from the user's gh value and the login
 * token.
 */
package com.erp.hongyar.activity;

import com.erp.hongyar.R;

/**
 * 公文: 当前用户的 OA 公文页
 */
public class OAWebViewActivity extends BaseWebViewActivity {

    @Override
    protected String getUrl() {
        // getUrl also sets the page title as a side effect.
        home_news_title.setText(R.string.web_oa_title);
        return "http://dev.company.example/hywork/goa/goa.html?ygbm=" + getLibApplication().getGh() + "&token=" + getToken();
    }
}
