/*
 * Shows the integers from minValue to maxValue, one per row, with row index 0 holding minValue.
 */
package com.erp.hongyar.view.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：显示 minValue 到 maxValue 的整数，可带格式（如 "%02d"、"%d年"）。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Example: minValue 1, index 4 and format "%02d" give "05". String.format uses the
            // default locale.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Example: 1..12 gives 12 rows, while maxValue below minValue gives an empty wheel instead
        // of a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }
}
