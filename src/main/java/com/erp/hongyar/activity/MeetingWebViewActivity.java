package com.erp.hongyar.activity;

/**
 * 会议管理: 打开调用方给出的 url 和 title
 */
public class MeetingWebViewActivity extends BaseWebViewActivity {
}
