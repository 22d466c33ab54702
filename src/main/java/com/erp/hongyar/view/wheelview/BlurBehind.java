package com.erp.hongyar.view.wheelview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

/**
 * 弹出滚轮前给页面做一张模糊背景：把 Activity 当前画面缩小绘制并做几次均值模糊，
 * 放进传入的 ImageView（页面上的 blur_bg），然后执行传入的 Runnable（显示弹窗）。
 * 不改变 blur_bg 的可见性，由调用者决定是否显示它。
 */
public class BlurBehind {

    // The screen is drawn at this fraction of its size, which also softens it.
    private static final int SCALE = 8;
    private static final int RADIUS = 2;
    private static final int PASSES = 2;
    private static final int DIM_COLOR = 0x55000000;

    private static BlurBehind instance;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    private BlurBehind() {
    }

    /**
     * Puts a blurred copy of the activity's screen into blurTarget (when it is an ImageView)
     * and then runs thenShow on the calling (main) thread. Any failure in the blur is logged
     * and thenShow still runs.
     */
    public void execute(Activity activity, Runnable thenShow, View blurTarget) {
        try {
            if (activity != null && blurTarget instanceof ImageView) {
                Bitmap blurred = blurScreen(activity.getWindow().getDecorView());
                if (blurred != null) {
                    ((ImageView) blurTarget).setImageBitmap(blurred);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (thenShow != null) {
            thenShow.run();
        }
    }

    private Bitmap blurScreen(View decor) {
        int w = decor.getWidth() / SCALE;
        int h = decor.getHeight() / SCALE;
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        decor.draw(canvas);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, w, h, true);
            boxBlur(pixels, w, h, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        // A light dark veil sets the popup apart from the page behind it.
        canvas.setMatrix(null);
        Paint veil = new Paint();
        veil.setColor(DIM_COLOR);
        canvas.drawRect(0, 0, w, h, veil);
        return small;
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] px, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = px[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                px[horizontal ? l * w + i : i * w + l] =
                        ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
