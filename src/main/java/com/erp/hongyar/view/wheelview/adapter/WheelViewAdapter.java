package com.erp.hongyar.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器（与开源 android-wheel 的 WheelViewAdapter 相同的接口）。
 */
public interface WheelViewAdapter {

    /**
     * @return 条目数
     */
    int getItemsCount();

    /**
     * 取第 index 项的视图，convertView 可复用（可能为 null）
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 非循环滚轮两端的空白项视图，可返回 null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
