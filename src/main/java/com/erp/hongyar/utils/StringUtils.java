/*
 * Emptiness checks that accept null; isBlank also counts a string of only whitespace as empty, by
 * trimming first.
 */
package com.erp.hongyar.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null 或 "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** null、"" 或只有空白 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
