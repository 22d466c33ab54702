/*
 * Ties one photo's media-store id, file paths and day grouping to a bitmap that is decoded only on
 * demand. The cached bitmap is left out of serialized state, so a deserialized copy decodes again
 * from imagePath on its first getBitmap call.
 */
package com.erp.hongyar.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 相册里的一张照片 (或刚拍的照片). bitmap 不参与序列化; 没有设置时 getBitmap 按 imagePath 解码一张
 * 缩小到长边不超过 MAX_SIDE 像素的图, 并记住它.
 */
public class ImageItemModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /** 解码时长边的上限 (像素) */
    private static final int MAX_SIDE = 1280;

    private String imageId; // 媒体库中的序号
    private String imagePath; // 文件路径
    private String thumbnailPath; // 缩略图路径
    private String time; // 拍摄日期, 用于按天分组
    private int headerId; // 分组标题序号
    private transient Bitmap bitmap; // 图片

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public Bitmap getBitmap() {
        // If decodeFile returns null, bitmap stays null and the next call tries again; a null
        // imagePath returns null at once.
        if (bitmap == null && imagePath != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the dimensions, not the pixels, so the sample size is chosen before any
            // large allocation.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bounds);
            int sample = 1;
            // Doubles the sample size until both sides fit; for example, 4000x3000 gives 4000/2 =
            // 2000, then 4000/4 = 1000 ≤ 1280, so a sample of 4 yields about 1000x750. An
            // unreadable file leaves the sizes at zero or below, and the loop does not run.
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            // Uses a fresh Options because the first one still has inJustDecodeBounds set and
            // would return no pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }

    /**
     * Replaces the cached bitmap; passing null makes the next getBitmap decode from imagePath
     * again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
