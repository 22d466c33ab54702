/*
 * Maps server error codes to Chinese prompt texts, and keeps the attendance device number in a
 * private SharedPreferences file. The read and save methods use the same file and key, so a number
 * saved is the one read back. Before any save, the read returns an empty string.
 */
package com.erp.hongyar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量: 服务器错误码对应的提示, 考勤绑定的设备号
 */
public class Constant {

    public static final Map<String, String> errorCode = new HashMap<String, String>();

    static {
        errorCode.put("E0001", "用户名或密码错误");
        errorCode.put("E0002", "缺少必要参数");
        errorCode.put("E0003", "数据不存在");
        errorCode.put("E0004", "该设备已被其他用户绑定");
        errorCode.put("E0005", "不在签到范围内");
        errorCode.put("E9999", "系统繁忙,请稍后再试");
    }

    private static final String DEVICE_CACHE = "LocationDevice";

    /** 本机保存的考勤设备号, 没有时为 "" */
    public static String getDeviceIDName(Context context) {
        return context.getSharedPreferences(DEVICE_CACHE, Context.MODE_PRIVATE).getString("deviceid", "");
    }

    public static void saveLocationUserDeviceId(Context context, String deviceId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(DEVICE_CACHE, Context.MODE_PRIVATE).edit();
        editor.putString("deviceid", deviceId);
        // commit() writes synchronously and blocks until the value is stored, so a following
        // getDeviceIDName call sees it.
        editor.commit();
    }
}
