/*
 * A small stand-in written for this project, replacing XUpdate (com.xuexiang.xupdate),
 * which cannot be had here. Only what the app calls.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包：download() 在 okhttp 的线程上把文件存到 apkCacheDir（默认是应用缓存目录下的 xupdate），
 * 回调在主线程。
 */
public class UpdateManager {

    /** onProgress 最多每隔这么久报一次（最后一次总会报）。 */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static OkHttpClient client;

    private final Context context;
    private final String apkCacheDir;

    private UpdateManager(Builder builder) {
        this.context = builder.context;
        this.apkCacheDir = builder.apkCacheDir;
    }

    /**
     * This stub downloads through its own OkHttpClient, built lazily and shared by all instances,
     * with 15 s connect and 30 s read timeouts; the XUpdate library instead sends its requests
     * through the IUpdateHttpService set up on XUpdate, which this stub neither needs nor uses.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public void download(String downloadUrl, final OnFileDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        final File dir = apkCacheDir != null ? new File(apkCacheDir) : new File(context.getCacheDir(), "xupdate");
        final File target = new File(dir, fileName(downloadUrl));
        Request request;
        try {
            request = new Request.Builder().url(downloadUrl).get().build();
        } catch (IllegalArgumentException e) {
            error(main, listener, e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(main, listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    long total = body.contentLength();
                    long current = 0;
                    long lastReport = System.nanoTime() / 1000000L - PROGRESS_INTERVAL_MS;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.nanoTime() / 1000000L;
                            if (total > 0 && now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                progress(main, listener, (float) current / total, total);
                            }
                        }
                    }
                    progress(main, listener, 1f, total > 0 ? total : current);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null || listener.onCompleted(target)) {
                                _XUpdate.startInstallApk(context, target);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    error(main, listener, e);
                }
            }
        });
    }

    /** 地址最后一段作文件名，不是 .apk 结尾时补上。 */
    private static String fileName(String url) {
        String path;
        try {
            path = Uri.parse(url).getLastPathSegment();
        } catch (RuntimeException e) {
            path = null;
        }
        if (path == null || path.isEmpty()) {
            path = "update";
        }
        path = new File(path).getName();
        return path.endsWith(".apk") ? path : path + ".apk";
    }

    private static void progress(Handler main, final OnFileDownloadListener listener, final float progress,
                                 final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }
        });
    }

    private static void error(Handler main, final OnFileDownloadListener listener, final Throwable t) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(t);
                }
            }
        });
    }

    public static class Builder {

        private final Context context;
        private String apkCacheDir;

        Builder(Context context) {
            this.context = context;
        }

        /** 安装包存放的目录。 */
        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
