/*
 * Keeps the observers of a wheel adapter. Subclasses call notifyDataChangedEvent after changing
 * their data, which reaches each registered observer, such as a WheelView. It supplies no
 * empty-item view and returns null for it.
 */
package com.erp.hongyar.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类：管理数据观察者。
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private final List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // A repeated registration is ignored, so each observer is told once per change.
        if (!datasetObservers.contains(observer)) {
            datasetObservers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }

    /**
     * 通知滚轮数据已改变
     */
    protected void notifyDataChangedEvent() {
        // Iterates over a copy, so an observer may unregister during onChanged.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(datasetObservers)) {
            observer.onChanged();
        }
    }
}
