/*
 * Shows the elements of an array, one per row. getItemsCount gives its length, with 0 for a null
 * array.
 */
package com.erp.hongyar.view.wheelview.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器：显示各元素的 toString()。
 *
 * @param <T> 元素类型
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items != null && index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence elements are returned as they are, so styled text keeps its spans.
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item == null ? "" : item.toString();
        }
        // Returns null outside the array; a null element gives "" instead.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
