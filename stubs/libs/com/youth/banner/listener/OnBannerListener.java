/*
 * A small stand-in written for this project, replacing Banner 1.x (com.youth.banner),
 * which cannot be had here (the served 2.x has another API). Only what the app calls.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position 从 0 开始，是 setImages() 列表里的位置。 */
    void OnBannerClick(int position);
}
