/*
 * Draws a CheckBox as a rounded track with a round thumb, entirely in onDraw; the track colour and
 * the thumb's side follow isChecked. onMeasure asks for a fixed 52 x 30 dp switch plus padding.
 * onDraw shrinks the switch when the layout gives less room and centres it otherwise. A disabled
 * switch is drawn with reduced alpha.
 */
package com.erp.hongyar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：一个 CheckBox，画成左右滑动开关的样子（开为绿色，关为灰色）。
 * 点击切换选中状态，setChecked 与 OnCheckedChangeListener 与 CheckBox 相同。
 */
public class CheckSwitchButton extends CheckBox {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFD8D8D8;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final int COLOR_THUMB_BORDER = 0x33000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int switchWidth;
    private int switchHeight;

    public CheckSwitchButton(Context context) {
        this(context, null);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Rounded dp-to-px conversion: at density 2.0, 52 * 2 + 0.5 = 104.5, which truncates to
        // 104 px.
        switchWidth = (int) (52 * density + 0.5f);
        switchHeight = (int) (30 * density + 0.5f);
        // The switch is drawn in onDraw, so the framework's check mark is not used.
        setButtonDrawable(null);
        setBackground(null);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = switchWidth + getPaddingLeft() + getPaddingRight();
        int h = switchHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize uses an EXACTLY spec as given, caps the wanted size at an AT_MOST limit, and
        // otherwise uses the wanted size with padding.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int availW = getWidth() - left - getPaddingRight();
        int availH = getHeight() - top - getPaddingBottom();
        float w = Math.min(switchWidth, availW);
        float h = Math.min(switchHeight, availH);
        if (w <= 0 || h <= 0) {
            return;
        }
        // Centre the switch in the space the layout gives it.
        float x = left + (availW - w) / 2f;
        float y = top + (availH - h) / 2f;
        int alpha = isEnabled() ? 255 : 110;
        float radius = h / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        // Paint.setColor also sets alpha from the colour, so alpha has to be applied again after
        // each setColor call.
        paint.setAlpha(alpha);
        rect.set(x, y, x + w, y + h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // This is the gap between the thumb and the track edge: at least 2 px, else one fifteenth
        // of the height. At h = 60 px that is 4 px, leaving a thumb radius of 30 - 4 = 26 px.
        float inset = Math.max(2f, h / 15f);
        float thumbR = radius - inset;
        // The thumb centre sits one radius in from the right end when checked and from the left
        // end otherwise.
        float cx = isChecked() ? x + w - radius : x + radius;
        float cy = y + radius;
        paint.setColor(COLOR_THUMB);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, thumbR, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(COLOR_THUMB_BORDER);
        canvas.drawCircle(cx, cy, thumbR, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so that a state set from code shows without waiting for a click.
        invalidate();
    }
}
