/*
 * A small stand-in written for this project, replacing xUtils 2 (com.lidroid.xutils),
 * which cannot be had here. Only what the app calls.
 */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * 日志，标签是调用处："类名.方法名(L:行号)"。
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(tag(), String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(tag(), String.valueOf(content));
    }

    private static String tag() {
        // [0] tag(), [1] i()/d()/e(), [2] 调用处
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "LogUtils";
        }
        StackTraceElement caller = stack[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
