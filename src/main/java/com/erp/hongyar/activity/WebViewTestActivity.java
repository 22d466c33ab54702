/*
 * Opens the expense page for the ChildItem passed in the intent, using its request id, current
 * node id and the user's ecologyid. The back button goes through onBackPressed, and every finish
 * returns RESULT_OK so the calling list knows to refresh.
 */
package com.erp.hongyar.activity;

import android.view.View;

import com.erp.hongyar.R;
import com.erp.hongyar.model.ChildItem;

/**
 * 报销单: 打开待办列表中点选的报销流程; 返回时让列表刷新
 */
public class WebViewTestActivity extends BaseWebViewActivity {

    @Override
    protected String getUrl() {
        home_news_title.setText(R.string.web_expense_title);
        ChildItem childItem = (ChildItem) getIntent().getSerializableExtra("ChildModel");
        return "http://dev.company.example/hywork/gexpense/gexpense.html?requestid=" + childItem.getRequestid()
                + "&nodeid=" + childItem.getCurrentnodeid() + "&ecologyid=" + loginModel.getEcologyid();
    }

    @Override
    public void doBack(View view) {
        onBackPressed();
    }

    /**
     * Setting the result here rather than in the back handler means every way of closing the
     * screen reports RESULT_OK.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
