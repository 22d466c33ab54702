package com.erp.hongyar.utils;

import com.amap.api.maps2d.model.Marker;

import java.util.List;

/**
 * 聚合点点击事件
 */
public interface ClusterClickListener {
    /**
     * 点击聚合点时回调
     *
     * @param marker       被点击的聚合点
     * @param clusterItems 聚合点所包含的元素
     */
    void onClick(Marker marker, List<RegionItem> clusterItems);
}
