/*
 * A small stand-in written for this project, replacing XUpdate (com.xuexiang.xupdate),
 * which cannot be had here. Only what the app calls.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

/** 下载回调，全部在主线程调用。 */
public interface OnFileDownloadListener {

    void onStart();

    /** progress 为 0 到 1；total 为总字节数（未知时为 -1）。 */
    void onProgress(float progress, long total);

    /** 返回 true 时接着安装这个文件，false 时由调用方处理。 */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
