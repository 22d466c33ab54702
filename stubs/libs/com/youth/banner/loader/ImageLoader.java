/*
 * A small stand-in written for this project, replacing Banner 1.x (com.youth.banner),
 * which cannot be had here (the served 2.x has another API). Only what the app calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播页的图片加载器：子类只需实现 displayImage()。
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    private static final long serialVersionUID = 1L;

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
