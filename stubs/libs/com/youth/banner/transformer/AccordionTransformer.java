/*
 * A small stand-in written for this project, replacing Banner 1.x (com.youth.banner),
 * which cannot be had here (the served 2.x has another API). Only what the app calls.
 */
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 手风琴式翻页：离开的一页朝它远离的那条边横向压扁，进来的一页从另一边展开。
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setScaleX(1f);
            return;
        }
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
