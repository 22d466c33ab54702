/*
 * A small stand-in written for this project, replacing SlidingMenu
 * (com.jeremyfeinstein.slidingmenu.lib), which cannot be had here. Only what the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在后面，内容在前面；showMenu() 把内容滑开露出菜单，showContent() 滑回来。
 * 菜单打开时点内容区关上菜单；setTouchModeAbove() 决定能否从内容上划开菜单。
 */
public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private static final long SLIDE_DURATION_MS = 250;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private final int marginWidth;

    private int mode = LEFT;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private Drawable shadow;
    private int shadowWidth;
    private float fadeDegree;
    private boolean menuShowing;

    /** 滑动时重画，阴影跟着内容走。 */
    private final ValueAnimator.AnimatorUpdateListener redraw = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };

    private float downX;
    private float downY;
    private boolean closeOnUp;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(GONE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = Math.round(48 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        layoutBehind();
    }

    /** LEFT 或 RIGHT：菜单在哪一边。 */
    public void setMode(int mode) {
        this.mode = mode;
        layoutBehind();
    }

    /** 菜单的宽度（像素）。 */
    public void setBehindWidth(int width) {
        this.behindWidth = width;
        layoutBehind();
    }

    /** TOUCHMODE_FULLSCREEN、TOUCHMODE_MARGIN（只从边上）或 TOUCHMODE_NONE（不能划开）。 */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** 内容靠菜单一侧的阴影。 */
    public void setShadowDrawable(int resId) {
        this.shadow = getContext().getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setShadowWidth(int pixels) {
        this.shadowWidth = pixels;
        invalidate();
    }

    /** 菜单滑出时从 (1 - fadeDegree) 的不透明度渐显到完全不透明；0 到 1 之间。 */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = Math.max(0f, Math.min(1f, fadeDegree));
    }

    public void setMenu(View menu) {
        behind.removeAllViews();
        if (menu.getParent() instanceof ViewGroup) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 放到 activity 上：SLIDING_CONTENT 包住 setContentView 的内容，SLIDING_WINDOW 包住整个窗口（含标题栏）。
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        if (content != null) {
            parent.removeView(content);
            above.removeAllViews();
            above.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        behind.animate().cancel();
        behind.setAlpha(1f - fadeDegree);
        behind.animate().alpha(1f).setDuration(SLIDE_DURATION_MS).start();
        int width = behind.getWidth() > 0 ? behind.getWidth() : menuWidth();
        above.animate().cancel();
        above.animate().translationX(mode == RIGHT ? -width : width).setDuration(SLIDE_DURATION_MS)
                .setUpdateListener(redraw).start();
        invalidate();
    }

    public void showContent() {
        menuShowing = false;
        behind.animate().cancel();
        behind.animate().alpha(1f - fadeDegree).setDuration(SLIDE_DURATION_MS).start();
        above.animate().cancel();
        above.animate().translationX(0).setDuration(SLIDE_DURATION_MS).setUpdateListener(redraw).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) {
                    behind.setVisibility(GONE);
                }
            }
        }).start();
        invalidate();
    }

    private int menuWidth() {
        if (behindWidth > 0) {
            return behindWidth;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    private void layoutBehind() {
        LayoutParams lp = new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        behind.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // 菜单开着时，点在内容上就关菜单
                closeOnUp = menuShowing && isOnContent(ev.getX());
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                if (!menuShowing && canSwipeOpen() && isOpeningSwipe(ev)) {
                    showMenu();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子 View 接的按下：要关菜单或可能划开菜单时才接着收
                downX = ev.getX();
                downY = ev.getY();
                return closeOnUp || (!menuShowing && canSwipeOpen());
            case MotionEvent.ACTION_MOVE:
                if (!menuShowing && canSwipeOpen() && isOpeningSwipe(ev)) {
                    showMenu();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (closeOnUp) {
                    closeOnUp = false;
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isOnContent(float x) {
        float left = above.getLeft() + above.getTranslationX();
        return x >= left && x < left + above.getWidth();
    }

    private boolean canSwipeOpen() {
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return mode == RIGHT ? downX >= getWidth() - marginWidth : downX <= marginWidth;
        }
        return false;
    }

    private boolean isOpeningSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        return mode == RIGHT ? dx < 0 : dx > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && behind.getVisibility() == VISIBLE) {
            int contentLeft = Math.round(above.getLeft() + above.getTranslationX());
            int left = mode == RIGHT ? contentLeft + above.getWidth() : contentLeft - shadowWidth;
            shadow.setBounds(left, above.getTop(), left + shadowWidth, above.getBottom());
            shadow.draw(canvas);
        }
    }
}
