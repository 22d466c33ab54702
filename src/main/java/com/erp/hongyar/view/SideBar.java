/*
 * A letter index bar that sizes itself from a 12 sp text size and draws the 27 entries of b in
 * equal vertical slots, highlighting the one in choose. dispatchTouchEvent maps the touch y to a
 * slot index. It fires the listener and updates mTextDialog only when that index changes. On
 * release or cancel it clears choose, the pressed background and the dialog. Every touch is
 * consumed.
 */
package com.erp.hongyar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：A-Z 和 #。手指按下或滑动到某个字母时，在提示 TextView 中显示该字母，
 * 并通知 OnTouchingLetterChangedListener；抬起时隐藏提示。
 */
public class SideBar extends View {

    /**
     * 触摸的字母改变时回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * This order sets both the drawing order top to bottom and the index that a touch position
     * maps to.
     */
    public static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_CHOSEN = 0xFF3399FF;
    private static final int COLOR_PRESSED_BG = 0x33000000;

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    // 选中的字母下标，-1 表示没有
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private final float maxTextSize;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置在屏幕中间显示当前字母的 TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted width is two text sizes, and the wanted height gives each of the 27 entries
        // 1.5 text sizes, each plus padding.
        int w = (int) (maxTextSize * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (maxTextSize * 1.5f * b.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        if (height <= 0 || width <= 0) {
            return;
        }
        float singleHeight = height / (float) b.length;
        // Letters shrink to 80% of their slot when the bar is shorter than wanted; for example,
        // 540 px of height gives 20 px slots and at most 16 px text.
        paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? COLOR_CHOSEN : COLOR_TEXT);
            // Centre each letter vertically in its slot.
            float centerY = getPaddingTop() + singleHeight * i + singleHeight / 2f;
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyph's middle sits on centerY.
            float y = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(b[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Saved before the switch so that moving within the same slot does not fire the listener
        // again.
        final int oldChoose = choose;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // 点击的 y 坐标所占总高度的比例 * 字母个数 = 字母下标
        int c = height > 0 ? (int) ((event.getY() - getPaddingTop()) / height * b.length) : -1;

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel resets the highlight without notifying the listener.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundColor(COLOR_PRESSED_BG);
                // Indices outside the array are ignored. For example, with height 540 and no top
                // padding, y = 110 gives (110 / 540) * 27 = 5.5, truncated to 5, which is "F".
                if (oldChoose != c && c >= 0 && c < b.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true for the down event keeps the following move and up events coming to this
        // view.
        return true;
    }
}
