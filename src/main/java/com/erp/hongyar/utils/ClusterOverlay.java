/*
 * Groups RegionItem points into clusters and shows one marker per cluster. Every pass goes through
 * postAssignClusters, which drops any pending pass and posts one new pass to the main looper, so
 * frequent triggers collapse into a single pass. A pass puts each item into the first existing
 * cluster closer than mClusterSize, or starts a new cluster at that item. It then replaces all old
 * markers with new ones. mIsCanceled, set by onDestroy, turns later posts and passes into no-ops.
 */
package com.erp.hongyar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图点聚合管理类：屏幕距离小于 clusterSize 像素的点合并为一个聚合点，
 * 每个聚合点在地图上显示为一个带数目的 Marker；地图缩放或移动结束后重新聚合。
 * 可在任意线程创建，地图操作都在主线程执行。
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {
    private static final String TAG = "ClusterOverlay";

    private AMap mAMap;
    private Context mContext;
    /**
     * A copy of the list passed to the constructor, so later changes to the caller's list are not
     * seen.
     */
    private List<RegionItem> mClusterItems;
    // 当前显示在地图上的聚合点，只在主线程读写
    private List<Cluster> mClusters = new ArrayList<Cluster>();
    private int mClusterSize;
    /**
     * volatile because the setters may run on any thread while the main thread reads these fields.
     */
    private volatile ClusterClickListener mClusterClickListener;
    private volatile ClusterRender mClusterRender;
    private volatile boolean mIsCanceled = false;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single instance, so removeCallbacks can find and drop a pass that is still pending.
     */
    private Runnable mAssignClustersTask = new Runnable() {
        @Override
        public void run() {
            assignClusters();
        }
    };

    /**
     * @param amap         地图
     * @param clusterItems 聚合元素
     * @param clusterSize  聚合范围（像素）
     * @param context      上下文
     */
    public ClusterOverlay(AMap amap, List<RegionItem> clusterItems,
                          int clusterSize, Context context) {
        mAMap = amap;
        mContext = context;
        mClusterItems = new ArrayList<RegionItem>();
        if (clusterItems != null) {
            mClusterItems.addAll(clusterItems);
        }
        mClusterSize = clusterSize;
        // Posted so the map is touched only on the main thread; the flag skips registration if
        // onDestroy ran first.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsCanceled) {
                    return;
                }
                mAMap.setOnCameraChangeListener(ClusterOverlay.this);
                mAMap.setOnMarkerClickListener(ClusterOverlay.this);
            }
        });
        postAssignClusters();
    }

    /**
     * 设置聚合点的外观，设置后重新绘制聚合点
     */
    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
        postAssignClusters();
    }

    /**
     * 设置聚合点的点击事件
     */
    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * 移除地图上的聚合点并停止聚合
     */
    public void onDestroy() {
        // Set first so any later post is ignored; removeCallbacksAndMessages then drops queued
        // passes and the queued listener registration.
        mIsCanceled = true;
        mMainHandler.removeCallbacksAndMessages(null);
        // Touches mClusters and the map directly, so it belongs on the main thread like the
        // passes.
        removeMarkers();
        mClusters.clear();
        try {
            mAMap.setOnCameraChangeListener(null);
            mAMap.setOnMarkerClickListener(null);
        } catch (Exception e) {
            Log.w(TAG, "clear listeners: " + e);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 缩放级别或位置变化后重新聚合
        postAssignClusters();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers from the current pass match; any other marker returns false, so the map's
        // default handling applies.
        for (Cluster cluster : mClusters) {
            if (marker.equals(cluster.marker)) {
                ClusterClickListener listener = mClusterClickListener;
                if (listener != null) {
                    // The listener gets a copy, so changing it does not change the cluster.
                    listener.onClick(marker, new ArrayList<RegionItem>(cluster.items));
                }
                // The click is consumed even when no listener is set.
                return true;
            }
        }
        return false;
    }

    private void postAssignClusters() {
        if (mIsCanceled) {
            return;
        }
        // 合并尚未执行的聚合请求
        mMainHandler.removeCallbacks(mAssignClustersTask);
        mMainHandler.post(mAssignClustersTask);
    }

    /**
     * 按当前地图状态计算聚合并重新添加 Marker（主线程）
     */
    private void assignClusters() {
        if (mIsCanceled || mAMap == null) {
            return;
        }
        // A failed projection or scale does not abort the pass: null or 0 selects the fallback
        // rules in findCluster.
        Projection projection = null;
        try {
            projection = mAMap.getProjection();
        } catch (Exception e) {
            projection = null;
        }
        float scalePerPixel = 0;
        try {
            scalePerPixel = mAMap.getScalePerPixel();
        } catch (Exception e) {
            scalePerPixel = 0;
        }

        List<Cluster> clusters = new ArrayList<Cluster>();
        for (RegionItem item : mClusterItems) {
            LatLng latLng = item.getPosition();
            if (latLng == null) {
                // Items without a position belong to no cluster and are never shown.
                continue;
            }
            Point point = toScreenLocation(projection, latLng);
            Cluster cluster = findCluster(clusters, latLng, point, scalePerPixel);
            if (cluster == null) {
                // Later members never move the centre away from the item that started the cluster.
                cluster = new Cluster(latLng, point);
                clusters.add(cluster);
            }
            cluster.items.add(item);
        }

        // Old markers go only after the new clusters are computed, and every cluster is added
        // again even if unchanged.
        removeMarkers();
        mClusters.clear();
        for (Cluster cluster : clusters) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(cluster.center)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            drawClusterBitmap(cluster.items.size())));
            try {
                cluster.marker = mAMap.addMarker(markerOptions);
            } catch (Exception e) {
                Log.w(TAG, "addMarker: " + e);
            }
            // A cluster whose addMarker failed is still kept, with a null marker that
            // removeMarkers skips and onMarkerClick never matches.
            mClusters.add(cluster);
        }
    }

    private Point toScreenLocation(Projection projection, LatLng latLng) {
        if (projection == null) {
            return null;
        }
        try {
            return projection.toScreenLocation(latLng);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 找到距离小于聚合范围的聚合点；投影不可用时按地理距离 / 每像素米数换算
     */
    private Cluster findCluster(List<Cluster> clusters, LatLng latLng,
                                Point point, float scalePerPixel) {
        for (Cluster cluster : clusters) {
            double distance;
            if (point != null && cluster.point != null) {
                distance = Math.hypot(point.x - cluster.point.x,
                        point.y - cluster.point.y);
            } else if (scalePerPixel > 0) {
                // Example: 500 m apart at 10 m per pixel is 50 px, which merges only when
                // clusterSize is above 50.
                distance = AMapUtils.calculateLineDistance(latLng, cluster.center)
                        / scalePerPixel;
            } else {
                // With neither projection nor scale, only identical coordinates merge.
                distance = (latLng.latitude == cluster.center.latitude
                        && latLng.longitude == cluster.center.longitude)
                        ? 0 : Double.MAX_VALUE;
            }
            // Strict less-than: a distance equal to clusterSize starts a new cluster, and a
            // clusterSize of 0 or less never merges.
            if (distance < mClusterSize) {
                // First match wins, so an item joins the earliest cluster in range, not the
                // nearest one.
                return cluster;
            }
        }
        return null;
    }

    /**
     * 聚合点图标：ClusterRender 提供的背景，数目大于 1 时在中间写上数目
     */
    private Bitmap drawClusterBitmap(int num) {
        float density = mContext.getResources().getDisplayMetrics().density;
        ClusterRender render = mClusterRender;
        Drawable background = null;
        if (render != null) {
            try {
                background = render.getDrawAble(num);
            } catch (Exception e) {
                Log.w(TAG, "getDrawAble: " + e);
            }
        }
        int width = background == null ? 0 : background.getIntrinsicWidth();
        int height = background == null ? 0 : background.getIntrinsicHeight();
        // Without a usable size the icon is 60dp square; example: density 2.0 gives 120 px.
        if (width <= 0 || height <= 0) {
            width = (int) (60 * density + 0.5f);
            height = width;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        } else {
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(Color.argb(159, 210, 154, 6));
            canvas.drawOval(new RectF(0, 0, width, height), circlePaint);
        }
        // A single item on a renderer background shows no number, while the default circle always
        // shows the count.
        if (num > 1 || background == null) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(15 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline to
            // centre the glyphs vertically.
            float baseline = height / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
            canvas.drawText(String.valueOf(num), width / 2f, baseline, textPaint);
        }
        return bitmap;
    }

    private void removeMarkers() {
        for (Cluster cluster : mClusters) {
            if (cluster.marker != null) {
                try {
                    cluster.marker.remove();
                } catch (Exception e) {
                    Log.w(TAG, "remove marker: " + e);
                }
                // Clearing the reference keeps a later call from removing the same marker again.
                cluster.marker = null;
            }
        }
    }

    /**
     * 一个聚合点：以第一个元素的位置为中心
     */
    private static class Cluster {
        /**
         * point is the screen location of center, and it is null when projection failed.
         */
        LatLng center;
        Point point;
        List<RegionItem> items = new ArrayList<RegionItem>();
        Marker marker;

        Cluster(LatLng center, Point point) {
            this.center = center;
            this.point = point;
        }
    }
}
