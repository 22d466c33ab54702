/*
 * A small stand-in written for this project, replacing XUpdate (com.xuexiang.xupdate),
 * which cannot be had here. Only what the app calls.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public final class _XUpdate {

    private static final String TAG = "XUpdate";

    private _XUpdate() {
    }

    /**
     * 请系统安装 apkFile。文件经应用的 FileProvider（authority 为 包名 + ".updateFileProvider"）给出；
     * 没有这个 provider 时用 file:// 地址。打不开安装界面时只记日志。
     */
    public static void startInstallApk(Context context, File apkFile) {
        try {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apkFile);
            } catch (RuntimeException e) {
                uri = Uri.fromFile(apkFile);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot start the installer for " + apkFile, e);
        }
    }
}
