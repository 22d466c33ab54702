/*
 * A small stand-in written for this project, replacing abase (com.ccw.abase),
 * which cannot be had here. Only what the app calls; the requests go through okhttp.
 */
package com.ccw.abase.core;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * HTTP 请求：send() 发表单或 multipart（有文件参数时），download() 把回答存成文件。
 * 请求在 okhttp 的线程上进行，回调全部转到主线程。
 */
public class AHttp {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /** onLoading 最多每隔这么久报一次（最后一次总会报）。 */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    final RequestCallBack<String> callBack) {
        final HttpHandler<String> handler = new HttpHandler<>();
        final Handler main = new Handler(Looper.getMainLooper());
        post(main, handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Request request;
        try {
            request = buildRequest(method, url, params, callBack, main, handler);
        } catch (IllegalArgumentException e) {
            fail(main, handler, callBack, new HttpException(e), e.getMessage());
            return handler;
        }
        Call call = client().newCall(request);
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, handler, callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(main, handler, callBack,
                                new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    post(main, handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(text));
                        }
                    });
                } catch (IOException e) {
                    fail(main, handler, callBack, new HttpException(e), e.getMessage());
                }
            }
        });
        return handler;
    }

    /**
     * 下载 url 到 target。autoResume：文件已有一部分时只请求余下的字节并接在后面；
     * autoRename：按回答的 Content-Disposition 文件名改名（在同一目录）。
     */
    public HttpHandler<File> download(String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        final Handler main = new Handler(Looper.getMainLooper());
        post(main, handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        final File targetFile = new File(target);
        final long existing = autoResume && targetFile.isFile() ? targetFile.length() : 0;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).get();
        } catch (IllegalArgumentException e) {
            fail(main, handler, callBack, new HttpException(e), e.getMessage());
            return handler;
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Call call = client().newCall(builder.build());
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, handler, callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(main, handler, callBack,
                                new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    boolean append = existing > 0 && response.code() == 206;
                    long start = append ? existing : 0;
                    long length = body.contentLength();
                    long total = length >= 0 ? start + length : -1;
                    File dir = targetFile.getAbsoluteFile().getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    long current = start;
                    long lastReport = System.nanoTime() / 1000000L - PROGRESS_INTERVAL_MS;
                    try (InputStream in = body.byteStream();
                         OutputStream out = new FileOutputStream(targetFile, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.nanoTime() / 1000000L;
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                loading(main, handler, callBack, total, current, false);
                            }
                        }
                    }
                    // 长度未知时，总数就是收到的字节数
                    loading(main, handler, callBack, total >= 0 ? total : current, current, false);
                    File result = targetFile;
                    if (autoRename) {
                        result = rename(targetFile, response.header("Content-Disposition"));
                    }
                    final File done = result;
                    post(main, handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(done));
                        }
                    });
                } catch (IOException e) {
                    fail(main, handler, callBack, new HttpException(e), e.getMessage());
                }
            }
        });
        return handler;
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params,
                                        final RequestCallBack<?> callBack, final Handler main,
                                        final HttpHandler<?> handler) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.GET) {
            HttpUrl httpUrl = HttpUrl.get(url);
            if (params != null && !params.getBodyParams().isEmpty()) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> p : params.getBodyParams()) {
                    urlBuilder.addQueryParameter(p.getKey(), p.getValue());
                }
                httpUrl = urlBuilder.build();
            }
            return builder.url(httpUrl).get().build();
        }
        RequestBody body;
        if (params != null && !params.getFileParams().isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.getBodyParams()) {
                multipart.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
            for (Map.Entry<String, File> f : params.getFileParams().entrySet()) {
                File file = f.getValue();
                multipart.addFormDataPart(f.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> p : params.getBodyParams()) {
                    form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
                }
            }
            body = form.build();
        }
        return builder.url(url).post(new UploadProgressBody(body, callBack, main, handler)).build();
    }

    private static File rename(File file, String contentDisposition) {
        if (contentDisposition == null) {
            return file;
        }
        Matcher m = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?").matcher(contentDisposition);
        if (!m.find()) {
            return file;
        }
        String name = new File(m.group(1).trim()).getName();
        if (name.isEmpty()) {
            return file;
        }
        File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
        if (!renamed.exists() && file.renameTo(renamed)) {
            return renamed;
        }
        return file;
    }

    private static void loading(Handler main, HttpHandler<?> handler, final RequestCallBack<?> callBack,
                                final long total, final long current, final boolean uploading) {
        post(main, handler, new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, uploading);
            }
        });
    }

    private static void fail(Handler main, HttpHandler<?> handler, final RequestCallBack<?> callBack,
                             final HttpException error, final String msg) {
        post(main, handler, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /** 在主线程执行；请求已取消时不再调用回调。 */
    private static void post(Handler main, final HttpHandler<?> handler, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }

    /** 上传时数着写出的字节，报给 onLoading(total, current, true)。 */
    private static final class UploadProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final RequestCallBack<?> callBack;
        private final Handler main;
        private final HttpHandler<?> handler;

        UploadProgressBody(RequestBody delegate, RequestCallBack<?> callBack, Handler main, HttpHandler<?> handler) {
            this.delegate = delegate;
            this.callBack = callBack;
            this.main = main;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long[] written = {0};
            Sink counting = new ForwardingSink(sink) {
                private long lastReport = System.nanoTime() / 1000000L - PROGRESS_INTERVAL_MS;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written[0] += byteCount;
                    long now = System.nanoTime() / 1000000L;
                    if (written[0] == total || now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        loading(main, handler, callBack, total, written[0], true);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
            if (total < 0) {
                // 长度未知时，总数就是写出的字节数
                loading(main, handler, callBack, written[0], written[0], true);
            }
        }
    }
}
