/*
 * A small stand-in written for this project, replacing Alibaba Cloud mobile push
 * (com.alibaba.sdk.android.push), which cannot be had here. Only what the app calls.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
