package com.erp.hongyar.utils;

import android.graphics.drawable.Drawable;

/**
 * 聚合点外观
 */
public interface ClusterRender {
    /**
     * 根据聚合点的元素数目返回聚合点的背景图
     */
    Drawable getDrawAble(int clusterNum);
}
