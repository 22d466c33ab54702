package com.erp.hongyar.utils.PhotoUtils;

import com.erp.hongyar.model.ImageItemModel;

import java.util.ArrayList;

/**
 * 选中图片的全局存放处
 */
public class Bimp {
    // 店内照片（签到）已处理的数目
    public static int max = 0;
    // 门头照片已处理的数目
    public static int mt_max = 0;
    // 已选择的图片（店内照片、日志照片）
    public static ArrayList<ImageItemModel> tempSelectBitmap = new ArrayList<ImageItemModel>();
    // 已选择的门头照片
    public static ArrayList<ImageItemModel> dayplanhzcpBitmap_mt = new ArrayList<ImageItemModel>();
}
