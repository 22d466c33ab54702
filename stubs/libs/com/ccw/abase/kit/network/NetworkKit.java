/*
 * A small stand-in written for this project, replacing abase (com.ccw.abase),
 * which cannot be had here. Only what the app calls.
 */
package com.ccw.abase.kit.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ccw.abase.core.Abase;

/**
 * 网络状态，用 Abase 的 Context 的 ConnectivityManager。
 */
public final class NetworkKit {

    private NetworkKit() {
    }

    /** 有连上的网络时为 true。 */
    public static boolean isConnectingToInternet() {
        Context context = Abase.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
