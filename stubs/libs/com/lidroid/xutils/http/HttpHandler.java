/*
 * A small stand-in written for this project, replacing xUtils 2 (com.lidroid.xutils),
 * which cannot be had here. Only what the app calls.
 */
package com.lidroid.xutils.http;

import okhttp3.Call;

/**
 * 一个进行中的请求。cancel() 之后请求被中断，回调不再调用。
 */
public class HttpHandler<T> {

    private volatile boolean cancelled;
    private volatile Call call;

    /** 发送方把正在进行的 okhttp 调用交给它，以便 cancel() 能中断。 */
    public void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
