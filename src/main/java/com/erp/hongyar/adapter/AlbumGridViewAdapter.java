/*
 * A grid adapter for a photo picker. Images are grouped under sticky date headers by headerId,
 * each cell shows a thumbnail, and selected images show a check button. Thumbnails are decoded
 * with power-of-two sampling and kept in one static LruCache sized by bytes, which every instance
 * shares. A tap on a cell's ToggleButton is passed to the screen's OnItemClickListener with the
 * cell position, the new checked state and that cell's check button. The screen then decides
 * whether to select it and keeps selectedDataList up to date, and getView reflects that list on
 * the next bind.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.erp.hongyar.R;
import com.erp.hongyar.model.ImageItemModel;
import com.erp.hongyar.stickygrid.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

/**
 * 相册图片网格：按拍摄日期（headerId）分组显示，每格一张缩略图，
 * 点击图片切换选中状态，选中的图片右上角显示勾选标记。
 * 是否允许选中由界面通过 OnItemClickListener 决定（并维护已选列表）。
 *
 * @ClassName: AlbumGridViewAdapter
 */
public class AlbumGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context mContext;
    /** 网格中的全部图片 */
    private ArrayList<ImageItemModel> dataList;
    /** 已选中的图片 */
    private ArrayList<ImageItemModel> selectedDataList;
    private OnItemClickListener mOnItemClickListener;
    /** 缩略图的边长上限（像素） */
    private static final int THUMB_SIDE = 240;
    /** 已解码的缩略图，按路径缓存，总大小不超过可用内存的 1/8 */
    private static LruCache<String, Bitmap> thumbCache;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItemModel> dataList,
                                ArrayList<ImageItemModel> selectedDataList) {
        this.mContext = context;
        // Null lists are replaced with empty ones, so getCount and contains never see null.
        // Non-null lists are kept by reference, so later changes the caller makes show up on the
        // next redraw.
        this.dataList = dataList == null ? new ArrayList<ImageItemModel>() : dataList;
        this.selectedDataList = selectedDataList == null ? new ArrayList<ImageItemModel>() : selectedDataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is reused only if its tag holds a cell ViewHolder. Anything else, such
        // as a header view, is inflated again as a grid cell.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.album_grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
            viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.album_toggle);
            viewHolder.chooseBt = (Button) convertView.findViewById(R.id.album_choosed);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageItemModel item = dataList.get(position);
        // The thumbnail path is preferred. An empty thumbnail path falls back to the full image,
        // and if both are empty the placeholder is shown.
        String path = item.getThumbnailPath();
        if (TextUtils.isEmpty(path)) {
            path = item.getImagePath();
        }
        Bitmap thumb = TextUtils.isEmpty(path) ? null : getThumbnail(path);
        if (thumb == null) {
            viewHolder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            viewHolder.imageView.setImageBitmap(thumb);
        }

        // The position is kept in the toggle's tag, so the click listener reads the cell's current
        // position rather than the one it was created with.
        viewHolder.toggleButton.setTag(position);
        // A new listener is attached on every bind, tied to this cell's check button.
        viewHolder.toggleButton.setOnClickListener(new ToggleClickListener(viewHolder.chooseBt));
        // Selection is found with contains, so it follows ImageItemModel's equals. The toggle
        // state and the check button are both reset here on every bind, which also fixes recycled
        // cells.
        if (selectedDataList.contains(item)) {
            viewHolder.toggleButton.setChecked(true);
            viewHolder.chooseBt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.toggleButton.setChecked(false);
            viewHolder.chooseBt.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 按路径解码一张缩小的图片（长边不超过 THUMB_SIDE 的两倍），解码失败返回 null
     */
    private static synchronized Bitmap getThumbnail(String path) {
        // The cache is created on first use. Its limit is an eighth of the maximum heap in bytes,
        // capped at Integer.MAX_VALUE; for example, a 256 MB heap gives a 32 MB cache.
        if (thumbCache == null) {
            int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
            thumbCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Entries are weighed by their byte count, so the limit above is a byte
                    // budget, not a count of images.
                    return value.getByteCount();
                }
            };
        }
        Bitmap bitmap = thumbCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions. A file that cannot be decoded reports no
        // positive size and returns null without being cached.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample size doubles while both sides would still be at least THUMB_SIDE after the
        // next halving. For 4000×3000, sample goes 1, 2, 4, 8 and stops because 3000/16 = 187 is
        // below 240, so the image decodes at 500×375. Images with a side under 480 decode at full
        // size.
        while (bounds.outWidth / (sample * 2) >= THUMB_SIDE && bounds.outHeight / (sample * 2) >= THUMB_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        // A failed second decode is not cached, so the next bind tries the file again.
        if (bitmap != null) {
            thumbCache.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * 同一天拍摄的图片为一组
     */
    @Override
    public long getHeaderId(int position) {
        // Consecutive items that share a headerId fall under one sticky header.
        return dataList.get(position).getHeaderId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Header views are reused only when their tag holds a HeaderViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.album_grid_header, parent, false);
            holder = new HeaderViewHolder();
            holder.album_header_time = (TextView) convertView.findViewById(R.id.album_header_time);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text comes from the time of the item at the given position, so every item in
        // a group should carry the same time.
        holder.album_header_time.setText(dataList.get(position).getTime());
        return convertView;
    }

    /**
     * 点击一格图片：ToggleButton 已切换好状态，交给界面决定是否选中
     */
    private class ToggleClickListener implements View.OnClickListener {
        private Button chooseBt;

        ToggleClickListener(Button chooseBt) {
            this.chooseBt = chooseBt;
        }

        @Override
        public void onClick(View view) {
            if (view instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) view;
                // The position comes from the tag set in getView. Checking it against the current
                // list size skips taps on cells left over from before the list shrank.
                int position = (Integer) toggleButton.getTag();
                // With no listener set, the toggle still flips its own checked state, but the
                // check button and selectedDataList stay as they were until the next bind resets
                // them.
                if (mOnItemClickListener != null && position < dataList.size()) {
                    mOnItemClickListener.onItemClick(toggleButton, position,
                            toggleButton.isChecked(), chooseBt);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * isChecked is the state after the toggle has already flipped. chooseBt is that cell's
         * check button, for the screen to show or hide.
         */
        void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
    }

    class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        Button chooseBt;
    }

    class HeaderViewHolder {
        TextView album_header_time;
    }
}
