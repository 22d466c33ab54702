/*
 * A small stand-in written for this project, replacing Huawei HMS Scan Kit
 * (com.huawei.hms.hmsscankit, com.huawei.hms.ml.scan), which cannot be had here. Only what the app calls.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

/**
 * 扫码界面。这里没有相机，所以它立刻以 RESULT_CANCELED 结束（相当于用户按了返回）。
 */
public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
