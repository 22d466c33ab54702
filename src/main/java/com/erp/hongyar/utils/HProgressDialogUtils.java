/*
 * Keeps at most one horizontal progress dialog in a static field. The show method replaces any
 * current dialog with a new one, setProgress updates it, and cancel dismisses it and clears the
 * field. setProgress does nothing when no dialog is held.
 */
package com.erp.hongyar.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 水平进度条对话框（下载进度）
 */
public class HProgressDialogUtils {
    private static ProgressDialog sHorizontalProgressDialog;

    private HProgressDialogUtils() {
    }

    /**
     * 显示水平进度条对话框，进度范围 0-100
     *
     * @param context    上下文（Activity）
     * @param msg        标题
     * @param isShowSize 是否显示 "进度/100" 文字
     */
    public static void showHorizontalProgressDialog(Context context, String msg, boolean isShowSize) {
        // Dismisses any earlier dialog first, so a second show does not leave the old one on
        // screen with no reference to it.
        cancel();
        sHorizontalProgressDialog = new ProgressDialog(context);
        sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sHorizontalProgressDialog.setCancelable(false);
        sHorizontalProgressDialog.setCanceledOnTouchOutside(false);
        sHorizontalProgressDialog.setMax(100);
        if (!isShowSize) {
            // A null format hides the "current/max" number text under the bar and leaves only the
            // percentage.
            sHorizontalProgressDialog.setProgressNumberFormat(null);
        }
        if (!TextUtils.isEmpty(msg)) {
            sHorizontalProgressDialog.setTitle(msg);
        }
        sHorizontalProgressDialog.show();
    }

    /**
     * 设置进度（0-100）
     */
    public static void setProgress(int current) {
        if (sHorizontalProgressDialog == null) {
            return;
        }
        sHorizontalProgressDialog.setProgress(current);
    }

    /**
     * 关闭对话框
     */
    public static void cancel() {
        if (sHorizontalProgressDialog != null) {
            try {
                if (sHorizontalProgressDialog.isShowing()) {
                    sHorizontalProgressDialog.dismiss();
                }
            } catch (Exception e) {
                // 所在 Activity 已销毁
            }
            // The field is cleared even when dismiss threw, so later calls never touch the stale
            // dialog.
            sHorizontalProgressDialog = null;
        }
    }
}
