/*
 * Reads all images from the external MediaStore, newest modified first, and groups them into
 * albums in the order each album first appears. A process-wide singleton holds the ContentResolver
 * set by init and a map of the image objects from the previous read. init must be called before
 * getImagesBucketList, which otherwise returns an empty list. Unless refresh is requested, an
 * image whose id and path match the previous read reuses the same ImageItemModel, so selections
 * held by reference stay valid. Thumbnail paths are loaded on each read and matched by image id.
 */
package com.erp.hongyar.utils.PhotoUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.erp.hongyar.model.ImageBucketModel;
import com.erp.hongyar.model.ImageItemModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 读取手机相册（MediaStore）中的图片，按相册分组
 */
public class AlbumHelper {
    private static final String TAG = "AlbumHelper";
    private static AlbumHelper instance;

    private ContentResolver cr;
    // 上次读取到的图片（按 imageId），再次读取时同一张图片仍用同一个对象，已选列表按对象比较
    private Map<String, ImageItemModel> lastImages = new HashMap<String, ImageItemModel>();

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public synchronized void init(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Only a different resolver clears the cached images, so calling init again with the same
        // one keeps object reuse across reads.
        if (resolver != cr) {
            cr = resolver;
            lastImages.clear();
        }
    }

    /**
     * 得到图片分组列表，每次都重新读取相册
     *
     * @param refresh true 时所有图片都生成新的对象，false 时沿用上次读取到的同一图片对象
     */
    public synchronized List<ImageBucketModel> getImagesBucketList(boolean refresh) {
        List<ImageBucketModel> bucketList = new ArrayList<ImageBucketModel>();
        if (cr == null) {
            return bucketList;
        }
        Map<String, String> thumbnails = getThumbnails();
        Map<String, ImageItemModel> images = new HashMap<String, ImageItemModel>();
        // A LinkedHashMap keeps albums in the order their first image was seen, so the album
        // holding the most recently modified image comes first.
        Map<String, ImageBucketModel> buckets = new LinkedHashMap<String, ImageBucketModel>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String[] columns = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // query can return null, and an empty list is returned in that case without touching
            // the cache.
            if (cursor == null) {
                return bucketList;
            }
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int dateModifiedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            while (cursor.moveToNext()) {
                String path = getString(cursor, dataIndex);
                // Rows without a file path are skipped, because the path serves as both the item's
                // image and its fallback thumbnail.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String id = getString(cursor, idIndex);
                // A missing id falls back to the path, so the item still has a key for the reuse
                // and thumbnail maps.
                if (id == null) {
                    id = path;
                }
                File file = new File(path);
                String bucketId = getString(cursor, bucketIdIndex);
                String bucketName = getString(cursor, bucketNameIndex);
                File parent = file.getParentFile();
                // When the provider gives no album name or id, the parent folder supplies them.
                // For example, /sdcard/DCIM/Camera/a.jpg goes to album Camera with id
                // /sdcard/DCIM/Camera.
                if (TextUtils.isEmpty(bucketName)) {
                    bucketName = parent == null ? "" : parent.getName();
                }
                if (TextUtils.isEmpty(bucketId)) {
                    bucketId = parent == null ? bucketName : parent.getPath();
                }
                // 拍摄时间（毫秒），没有时用修改时间（秒）
                long time = getLong(cursor, dateTakenIndex);
                if (time <= 0) {
                    // DATE_MODIFIED is in seconds, so it is scaled to milliseconds: 1500000000
                    // becomes 1500000000000. The file's own lastModified is the last resort.
                    time = getLong(cursor, dateModifiedIndex) * 1000L;
                }
                if (time <= 0) {
                    time = file.lastModified();
                }

                ImageItemModel item = refresh ? null : lastImages.get(id);
                // A cached object is reused only when its path still matches, so an id that now
                // points to another file gets a fresh item.
                if (item == null || !path.equals(item.getImagePath())) {
                    item = new ImageItemModel();
                    item.setImageId(id);
                    item.setImagePath(path);
                }
                String thumbnailPath = thumbnails.get(id);
                // When there is no thumbnail row, the full image path is used as the thumbnail.
                item.setThumbnailPath(TextUtils.isEmpty(thumbnailPath) ? path : thumbnailPath);
                item.setTime(format.format(new Date(time)));
                // Only images seen in this read go into the new map, so deleted images drop out of
                // the cache once it is swapped in below.
                images.put(id, item);

                ImageBucketModel bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucketModel();
                    bucket.bucketName = bucketName;
                    bucket.imageList = new ArrayList<ImageItemModel>();
                    buckets.put(bucketId, bucket);
                }
                bucket.imageList.add(item);
                // count is kept equal to the list size after every add.
                bucket.count = bucket.imageList.size();
            }
        } catch (Exception e) {
            // 没有读取权限等
            Log.w(TAG, "query images failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This also runs after a failed query, so the cache is replaced by whatever was read
        // before the error, which may be nothing.
        lastImages = images;
        bucketList.addAll(buckets.values());
        return bucketList;
    }

    /**
     * 缩略图路径，key 为图片 id
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            // A failed thumbnail lookup is logged and gives an empty map, so images then use their
            // own paths.
            cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Thumbnails.IMAGE_ID,
                            MediaStore.Images.Thumbnails.DATA}, null, null, null);
            if (cursor != null) {
                int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                while (cursor.moveToNext()) {
                    String imageId = getString(cursor, imageIdIndex);
                    String data = getString(cursor, dataIndex);
                    if (imageId != null && !TextUtils.isEmpty(data)) {
                        thumbnails.put(imageId, data);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "query thumbnails failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnails;
    }

    private static String getString(Cursor cursor, int index) {
        // A missing column (index -1) and a NULL value both read as null, so callers can treat
        // them alike.
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getString(index);
    }

    private static long getLong(Cursor cursor, int index) {
        if (index < 0 || cursor.isNull(index)) {
            return 0;
        }
        try {
            // A read error, a missing column or a NULL all give 0, which the caller treats as no
            // timestamp.
            return cursor.getLong(index);
        } catch (Exception e) {
            return 0;
        }
    }
}
