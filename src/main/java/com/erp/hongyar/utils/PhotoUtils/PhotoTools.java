/*
 * Builds a photo file name from the current local time to the second, so two names made within the
 * same second are identical.
 */
package com.erp.hongyar.utils.PhotoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照工具
 */
public class PhotoTools {

    /**
     * 用当前时间生成照片文件名，如 IMG_20240101_120000.jpg
     */
    public static String getPhotoFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(new Date()) + ".jpg";
    }
}
