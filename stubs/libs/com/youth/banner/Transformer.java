/*
 * A small stand-in written for this project, replacing Banner 1.x (com.youth.banner),
 * which cannot be had here (the served 2.x has another API). Only what the app calls.
 */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager.PageTransformer;

import com.youth.banner.transformer.AccordionTransformer;

/** 翻页动画，给 Banner.setBannerAnimation() 用。 */
public class Transformer {

    public static Class<? extends PageTransformer> Accordion = AccordionTransformer.class;
}
