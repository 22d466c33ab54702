/*
 * A small stand-in written for this project, replacing xUtils 2 (com.lidroid.xutils),
 * which cannot be had here. Only what the app calls.
 */
package com.lidroid.xutils.http;

/**
 * 成功的回答：String 请求是回答正文，下载是存好的文件。
 */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
