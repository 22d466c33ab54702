/*
 * Wraps both ViewPager touch entry points in the same try/catch; when the exception is caught, the
 * stack trace is printed and the event is reported as neither handled nor intercepted.
 */
package com.erp.hongyar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that swallows the IllegalArgumentException ("pointerIndex out of range") which
 * multi-touch gestures on zoomable pages can raise inside ViewPager.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false drops this one event, so the pager ignores it and carries on.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false leaves the gesture with the child page instead of the pager.
        return false;
    }
}
