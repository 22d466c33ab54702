/*
 * A small stand-in written for this project, replacing Alibaba Cloud mobile push
 * (com.alibaba.sdk.android.push), which cannot be had here. Only what the app calls.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * 推送服务的入口。这里没有推送服务器：服务记住绑定的账号，回调在主线程调用。
 */
public final class PushServiceFactory {

    private static final CloudPushService SERVICE = new LocalPushService();

    private PushServiceFactory() {
    }

    /** 应用启动时调用。这里没有推送通道要连接，所以没有别的事可做。 */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class LocalPushService implements CloudPushService {

        private volatile String account;

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (account == null || account.trim().isEmpty()) {
                answer(callback, false, "account is empty");
                return;
            }
            // The account is kept only in this process's memory, so a restart forgets it, unlike
            // Alibaba Cloud push, which keeps the account binding for the device on its server.
            this.account = account;
            answer(callback, true, "success");
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            this.account = null;
            answer(callback, true, "success");
        }

        @Override
        public String getBoundAccount() {
            return account;
        }

        private static void answer(final CommonCallback callback, final boolean ok, final String message) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        callback.onSuccess(message);
                    } else {
                        callback.onFailed("ACCOUNT_EMPTY", message);
                    }
                }
            });
        }
    }
}
