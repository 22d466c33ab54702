/*
 * A small stand-in written for this project, replacing abase (com.ccw.abase),
 * which cannot be had here. Only what the app calls.
 */
package com.ccw.abase.core;

import android.app.Application;
import android.content.Context;

/**
 * 保存一个 Context，给 T（提示）和 NetworkKit（网络状态）用。
 */
public final class Abase {

    private static Context context;

    private Abase() {
    }

    public static void setContext(Context c) {
        Context app = c == null ? null : c.getApplicationContext();
        context = app != null ? app : c;
    }

    /**
     * 设置过的 Context；还没有设置，或它属于已不在运行的应用时，用当前的应用。
     */
    public static Context getContext() {
        Application current = currentApplication();
        if (current != null && (context == null || context.getApplicationContext() != current)) {
            return current;
        }
        return context;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
