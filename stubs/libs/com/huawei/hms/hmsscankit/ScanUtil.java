/*
 * A small stand-in written for this project, replacing Huawei HMS Scan Kit
 * (com.huawei.hms.hmsscankit, com.huawei.hms.ml.scan), which cannot be had here. Only what the app calls.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 启动扫码界面。结果回到 activity.onActivityResult(requestCode, ...)：
 * RESULT_OK 时 Intent 的 {@link #RESULT} 附加项是一个 HmsScan。
 */
public class ScanUtil {

    public static final int SUCCESS = 0;
    public static final String RESULT = "SCAN_RESULT";
    /** 传给扫码界面的码制（HmsScanAnalyzerOptions.mode）。 */
    private static final String EXTRA_SCAN_TYPES = "ScanFormatValue";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(activity, ScanKitActivity.class);
        intent.putExtra(EXTRA_SCAN_TYPES, options == null ? HmsScan.ALL_SCAN_TYPE : options.mode);
        activity.startActivityForResult(intent, requestCode);
        return SUCCESS;
    }
}
