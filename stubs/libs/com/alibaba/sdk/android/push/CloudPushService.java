/*
 * A small stand-in written for this project, replacing Alibaba Cloud mobile push
 * (com.alibaba.sdk.android.push), which cannot be had here. Only what the app calls.
 */
package com.alibaba.sdk.android.push;

/** 推送服务：把设备绑定到一个账号，推送按账号发到这台设备。 */
public interface CloudPushService {

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    /** 当前绑定的账号；没有绑定时为 null。 */
    String getBoundAccount();
}
