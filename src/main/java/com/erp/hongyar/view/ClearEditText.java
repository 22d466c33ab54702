/*
 * An EditText whose right compound drawable doubles as a clear button. init picks that drawable,
 * and a TextWatcher then shows it only while there is text. Showing and hiding change only slot 2
 * of the compound drawables. isClearIconVisible compares that slot with mClearDrawable by
 * identity. A touch released over the icon's horizontal span empties the text before normal touch
 * handling runs.
 */
package com.erp.hongyar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击图标清空内容。
 * 图标取布局里的 drawableRight（drawableEnd），没有时用系统的清除图标。
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        // Slot 2 is the right drawable; the relative array is checked next so that an end drawable
        // from the layout is also found.
        mClearDrawable = drawables[2];
        if (mClearDrawable == null) {
            mClearDrawable = getCompoundDrawablesRelative()[2];
        }
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    android.R.drawable.ic_menu_close_clear_cancel, getContext().getTheme());
            // About the height of one line of text.
            int size = (int) (getTextSize() * 1.4f);
            // setCompoundDrawables uses the bounds exactly as given, so a drawable without bounds
            // would not show; bounds are set here, or from the intrinsic size in the branch below.
            mClearDrawable.setBounds(0, 0, size, size);
        } else if (mClearDrawable.getBounds().isEmpty()) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                    mClearDrawable.getIntrinsicHeight());
        }
        // Applies the starting state for any text already set from the layout, before the watcher
        // exists.
        setClearIconVisible(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A tap released on the clear icon empties the text. The icon spans the right edge, between
     * the right padding and the icon's width to its left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconVisible() && isEnabled()) {
            int right = getWidth() - getPaddingRight();
            int left = right - mClearDrawable.getBounds().width();
            float x = event.getX();
            // Only x is tested, so a release anywhere in the full height of that column clears the
            // text.
            if (x >= left && x <= right) {
                setText("");
            }
        }
        // super still receives the event, so focus and cursor handling carry on after the text is
        // cleared.
        return super.onTouchEvent(event);
    }

    private boolean isClearIconVisible() {
        return mClearDrawable != null && getCompoundDrawables()[2] == mClearDrawable;
    }

    /**
     * Shows or hides the clear icon, keeping the other compound drawables.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        Drawable right = visible ? mClearDrawable : null;
        // Skips the call when nothing changed, since setCompoundDrawables would otherwise re-lay
        // out the view on every keystroke.
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }
}
