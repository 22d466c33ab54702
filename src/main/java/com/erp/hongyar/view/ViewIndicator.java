/*
 * A horizontal bar that builds, in its constructor, one equally weighted TextView per LABELS
 * entry, tagging each with its index. highlight selects and recolours exactly one tab. onClick
 * reads the tag, highlights that tab, then notifies the listener. A static weak reference lets the
 * static setIndicator reach the bar without keeping it alive. onDraw adds a top divider.
 */
package com.erp.hongyar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 主界面底部的四个标签：首页、知识库、优惠券、我的（顺序与 MainActivity 的 mFragments 相同）。
 * 点击标签时高亮该标签并回调 OnIndicateListener；静态方法 setIndicator 高亮当前实例的第 i 个标签。
 */
public class ViewIndicator extends LinearLayout implements View.OnClickListener {

    private static final String[] LABELS = {"首页", "知识库", "优惠券", "我的"};
    private static final int COLOR_NORMAL = 0xFF888888;
    private static final int COLOR_SELECTED = 0xFFE60012;
    private static final int COLOR_BACKGROUND = 0xFFFFFFFF;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;

    /**
     * 标签点击回调
     */
    public interface OnIndicateListener {
        void onIndicate(View v, int which);
    }

    // The indicator most recently built, the one setIndicator(int) acts on.
    private static WeakReference<ViewIndicator> sInstance;

    private final TextView[] mTabs = new TextView[LABELS.length];
    private final Paint mDividerPaint = new Paint();
    private OnIndicateListener mOnIndicateListener;

    public ViewIndicator(Context context) {
        this(context, null);
    }

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background from layout attributes is kept; the default background colour is applied
        // only when none is set.
        if (getBackground() == null) {
            setBackgroundColor(COLOR_BACKGROUND);
        }
        // LinearLayout skips onDraw by default; clearing this flag lets the divider be drawn.
        setWillNotDraw(false);
        mDividerPaint.setColor(COLOR_DIVIDER);
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < LABELS.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(LABELS[i]);
            tab.setTag(i);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setPadding(0, padV, 0, padV);
            tab.setClickable(true);
            tab.setOnClickListener(this);
            // A width of 0 with weight 1 splits the bar's width evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mTabs[i] = tab;
        }
        sInstance = new WeakReference<ViewIndicator>(this);
        // The first tab starts highlighted, and no listener is set yet, so nothing is notified.
        highlight(0);
    }

    /**
     * 高亮当前底部栏的第 which 个标签（不回调监听）
     */
    public static void setIndicator(int which) {
        // Does nothing if no bar has been built or the last one has already been
        // garbage-collected.
        ViewIndicator indicator = sInstance == null ? null : sInstance.get();
        if (indicator != null) {
            indicator.highlight(which);
        }
    }

    public void setOnIndicateListener(OnIndicateListener listener) {
        mOnIndicateListener = listener;
    }

    private void highlight(int which) {
        // An out-of-range index is ignored and leaves the current highlight unchanged.
        if (which < 0 || which >= mTabs.length) {
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            boolean selected = i == which;
            mTabs[i].setSelected(selected);
            mTabs[i].setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index stored in the constructor, so this unboxing depends on the
        // clicked view being one of the tabs.
        int which = (Integer) v.getTag();
        highlight(which);
        if (mOnIndicateListener != null) {
            mOnIndicateListener.onIndicate(v, which);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A hairline along the top edge separates the bar from the page above.
        canvas.drawRect(0, 0, getWidth(), Math.max(1f, getResources().getDisplayMetrics().density), mDividerPaint);
    }
}
