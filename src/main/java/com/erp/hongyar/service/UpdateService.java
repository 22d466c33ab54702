/*
 * Downloads an installer from the intent's URL on a new thread, then returns to the main thread to
 * report the result and open the system installer. Each request ends with stopSelf(startId), which
 * stops the service only if no later start has arrived. A blank or missing path ends the request
 * at once, without a download.
 */
package com.erp.hongyar.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.erp.hongyar.R;
import com.erp.hongyar.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包: extras "path" (下载地址), "titleId" (显示的应用名称的字符串 id)。
 * 在工作线程中用 okhttp 下载到外部存储 (不可用时为缓存目录), 完成后打开系统安装界面, 然后停止服务。
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String path = intent == null ? null : intent.getStringExtra("path");
        int titleId = intent == null ? 0 : intent.getIntExtra("titleId", 0);
        // A titleId of 0 means none was given, so the app's own name is used in messages.
        final String title = titleId == 0 ? getString(R.string.app_name) : getString(titleId);
        if (StringUtils.isBlank(path)) {
            stopSelf(startId);
            // START_NOT_STICKY: the system does not restart the service with a null intent after
            // the process dies.
            return START_NOT_STICKY;
        }
        toast(getString(R.string.update_downloading, title));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = download(path);
                } catch (IOException e) {
                    Log.i(TAG, "download failed: " + e.getMessage());
                }
                // file is reassigned in the try, so it is copied to a final local for the
                // Runnable; null means the download failed.
                final File apk = file;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk == null) {
                            toast(getString(R.string.update_failed, title));
                        } else {
                            toast(getString(R.string.update_finish, title));
                            install(apk);
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** 下载到 <外部存储或缓存>/app/ 下, 返回文件 */
    File download(String path) throws IOException {
        File dir = getExternalFilesDir("app");
        // Falls back to the internal cache when external storage is unavailable or its folder
        // cannot be made.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            dir = new File(getCacheDir(), "app");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
        }
        String name = Uri.parse(path).getLastPathSegment();
        // Example: a path ending in app-release.apk keeps that name, while one ending in
        // /download?id=3 becomes <package>.apk.
        if (StringUtils.isBlank(name) || !name.toLowerCase().endsWith(".apk")) {
            name = getPackageName() + ".apk";
        }
        File file = new File(dir, name);
        // Bytes go to a .part file first, so an interrupted download never sits under the final
        // name.
        File part = new File(dir, name + ".part");
        Request request = new Request.Builder().url(path).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            // A non-2xx status or a missing body becomes an IOException, so the caller reports
            // failure.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // The outer finally then closes the response, whether or not the copy succeeded.
                out.close();
            }
        } finally {
            response.close();
        }
        // Any existing file is deleted first, because what renameTo does with an existing target
        // depends on the platform.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot rename " + part);
        }
        return file;
    }

    /** 打开系统安装界面 (只安装本应用的安装包) */
    void install(File apk) {
        PackageInfo info = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        // An archive whose package differs from this app is deleted; one that cannot be parsed
        // (info null) still goes to the installer.
        if (info != null && !getPackageName().equals(info.packageName)) {
            Log.i(TAG, "not this app: " + info.packageName);
            apk.delete();
            return;
        }
        try {
            // The authority must match this app's <package>.fileProvider. The read grant lets the
            // installer open the URI, and NEW_TASK is required to start an activity from a
            // Service.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (RuntimeException e) {
            Log.i(TAG, "cannot start the installer: " + e.getMessage());
        }
    }

    private void toast(final String text) {
        // Posted to the main looper so toast can be called from the download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
