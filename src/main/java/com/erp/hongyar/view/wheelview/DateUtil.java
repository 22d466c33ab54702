/*
 * Converts between Date and String with a pattern the caller gives, in the default locale. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.erp.hongyar.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串互转
 */
public class DateUtil {

    /**
     * 按 pattern 解析字符串，如 formatToDate("yyyy-MM-dd", "2024-3-5")；解析失败或参数为空返回 null
     */
    public static Date formatToDate(String pattern, String text) {
        if (pattern == null || text == null) {
            return null;
        }
        try {
            // trim() drops surrounding spaces first. parse(String) reads from the start and
            // ignores any text after the match.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            // A ParseException gives null, the same result as a null argument.
            return null;
        }
    }

    /**
     * 按 pattern 格式化日期，如 formatDate("yyyy-MM-dd", date)；date 为空返回 ""
     */
    public static String formatDate(String pattern, Date date) {
        if (pattern == null || date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
