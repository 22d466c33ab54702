package com.erp.hongyar.activity;

/**
 * 工作计划等 H5 页面: 打开调用方给出的 url 和 title
 */
public class HWorkPlanWebActivity extends BaseWebViewActivity {
}
