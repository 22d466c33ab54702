/*
 * Holds a LatLng and a title, both set once in the constructor; getPosition exposes the coordinate
 * through the ClusterItem contract.
 */
package com.erp.hongyar.utils;

import com.amap.api.maps2d.model.LatLng;

/**
 * 足迹地图上的一个签到点
 */
public class RegionItem implements ClusterItem {
    private LatLng mLatLng;
    private String mTitle;

    public RegionItem(LatLng latLng, String title) {
        mLatLng = latLng;
        mTitle = title;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public String getTitle() {
        return mTitle;
    }
}
