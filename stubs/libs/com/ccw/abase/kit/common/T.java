/*
 * A small stand-in written for this project, replacing abase (com.ccw.abase),
 * which cannot be had here. Only what the app calls.
 */
package com.ccw.abase.kit.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ccw.abase.core.Abase;

/**
 * 提示（Toast），用 Abase 的 Context，在主线程显示。
 */
public final class T {

    private T() {
    }

    public static void ShortToast(final String message) {
        final Context context = Abase.getContext();
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
