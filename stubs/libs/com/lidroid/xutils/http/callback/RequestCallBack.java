/*
 * A small stand-in written for this project, replacing xUtils 2 (com.lidroid.xutils),
 * which cannot be had here. Only what the app calls.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 请求回调，全部在主线程调用：先 onStart()，途中 onLoading()，最后 onSuccess() 或 onFailure()。
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** 上传时 isUploading 为 true；total 是总字节数，current 是已传的字节数。 */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
