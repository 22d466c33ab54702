/*
 * A small stand-in written for this project, replacing Banner 1.x (com.youth.banner),
 * which cannot be had here (the served 2.x has another API). Only what the app calls.
 */
package com.youth.banner;

/** setBannerStyle() 和 setIndicatorGravity() 的取值。 */
public class BannerConfig {

    /** 指示器样式 */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    /** 指示器位置 */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /** 默认翻页间隔（毫秒） */
    public static final int TIME = 2000;
}
