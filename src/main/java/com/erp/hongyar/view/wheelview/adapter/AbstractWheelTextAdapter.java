package com.erp.hongyar.view.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器基类：每项是一个居中的单行 TextView，文字由 getItemText 提供。
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /** 默认文字颜色 */
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

    /** 默认文字大小（sp） */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * @return 第 index 项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView
                ? (TextView) convertView : new TextView(context);
        configureTextView(textView);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        return textView;
    }

    /**
     * 设置每项 TextView 的样式
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // maxLines rather than singleLine: a single-line TextView scrolls horizontally and only
        // centres its text from a pre-draw listener, which these hand-drawn views never get.
        view.setMaxLines(1);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
    }
}
