/*
 * A small stand-in written for this project, replacing xUtils 2 (com.lidroid.xutils),
 * which cannot be had here. Only what the app calls.
 */
package com.lidroid.xutils.exception;

/**
 * 请求失败：HTTP 状态码（网络错误时为 0）和说明。
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int exceptionCode;

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /** HTTP 状态码；请求没有得到回答时为 0。 */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
