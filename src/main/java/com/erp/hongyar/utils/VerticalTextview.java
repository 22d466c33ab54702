/*
 * A TextSwitcher that cycles through a caller's string list using a main-looper Handler.
 * startAutoScroll shows an entry at once without animation and schedules mTicker. Each run of
 * mTicker advances one entry with animation and reposts itself every mStillTime ms while
 * mScrolling is true. mCurrentIndex is shared by the ticker, the click listener and setTextList.
 * Detaching from the window ends the loop.
 */
package com.erp.hongyar.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的公告栏：每隔 textStillTime 毫秒把下一条文字从下方滚入。
 * 先 setTextList，再 setText(字号, 内边距, 颜色) 生成两行 TextView，然后 startAutoScroll。
 * 点击时回调当前显示的那条文字的下标。
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * 点击当前文字时回调，position 为其在列表中的下标
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private float mTextSize = 16;
    private int mPadding = 5;
    private int mTextColor = 0xFF000000;
    private long mStillTime = 3000;

    // The caller's list itself, so titles it adds later are shown too.
    private ArrayList<String> mTextList = new ArrayList<String>();
    // Index of the text on show, -1 before the first one.
    private int mCurrentIndex = -1;
    private boolean mScrolling = false;
    private OnItemClickListener mOnItemClickListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that runs after scrolling was turned off, so such a tick
            // neither advances the text nor reposts itself.
            if (!mScrolling) {
                return;
            }
            showNext(true);
            mHandler.postDelayed(this, mStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置文字样式；第一次调用时生成显示文字用的两个 TextView。
     *
     * @param textSize  字号（sp）
     * @param padding   左右内边距（px）
     * @param textColor 文字颜色
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        mTextColor = textColor;
        // With no children yet, setFactory builds the two TextViews through makeView, which reads
        // the style fields just assigned; later calls restyle the existing children instead.
        if (getChildCount() == 0) {
            setFactory(this);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof TextView) {
                    styleTextView((TextView) child);
                }
            }
        }
    }

    /**
     * 设置滚入滚出动画的时长
     */
    public void setAnimTime(long animDuration) {
        // The in-animation slides from one view height below into place (y from 1 to 0), and the
        // out-animation slides from place to one height above (y from 0 to -1), so the text
        // scrolls upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置每条文字停留的时间
     */
    public void setTextStillTime(long time) {
        mStillTime = time;
    }

    /**
     * 设置要滚动显示的文字
     */
    public void setTextList(ArrayList<String> titles) {
        // Null becomes an empty list, which makes startAutoScroll stop at once; the index of -1
        // makes the next advance show entry 0.
        mTextList = titles == null ? new ArrayList<String>() : titles;
        mCurrentIndex = -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 开始滚动：立即显示一条文字（第一次为第一条），之后每隔 textStillTime 换下一条。
     * 重复调用不会叠加计时。
     */
    public void startAutoScroll() {
        mHandler.removeCallbacks(mTicker);
        if (mTextList.isEmpty()) {
            mScrolling = false;
            return;
        }
        mScrolling = true;
        // An entry is shown at once only when nothing valid is on show, such as at the first start
        // or after the list shrank below the index. A restart after stopAutoScroll keeps the
        // current text.
        if (mCurrentIndex < 0 || mCurrentIndex >= mTextList.size()) {
            showNext(false);
        }
        mHandler.postDelayed(mTicker, mStillTime);
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mTicker);
    }

    private void showNext(boolean animate) {
        int size = mTextList.size();
        // Before setText has installed the factory the switcher has no children, so nothing can be
        // shown and the index stays put.
        if (size == 0 || getChildCount() == 0) {
            return;
        }
        // Wraps around: with 3 titles the index runs -1, 0, 1, 2, 0. If the list shrank, an old
        // index of 5 with size 3 gives 6 % 3 = 0.
        mCurrentIndex = (mCurrentIndex + 1) % size;
        String text = mTextList.get(mCurrentIndex);
        if (animate) {
            setText(text);
        } else {
            setCurrentText(text);
        }
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        t.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        styleTextView(t);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modulo keeps the reported position inside the list even if the caller's list
                // shrank after the last advance.
                if (mOnItemClickListener != null && !mTextList.isEmpty() && mCurrentIndex >= 0) {
                    mOnItemClickListener.onItemClick(mCurrentIndex % mTextList.size());
                }
            }
        });
        return t;
    }

    private void styleTextView(TextView t) {
        // Padding is applied to all four sides in raw pixels, while the text size is taken as sp.
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(mTextColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Handler from holding this view and changing its text after it has left the
        // screen.
        stopAutoScroll();
    }
}
