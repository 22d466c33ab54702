package com.erp.hongyar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片预览用的 ImageView：整张图片按比例居中显示。
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        // Built in code (the gallery pages): show the whole picture, centred.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
