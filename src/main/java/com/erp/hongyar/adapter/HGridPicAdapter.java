/*
 * Shows a grid of images, each loaded with Glide from getSurl of an HDayPlanImageUrlModel. Only
 * the two-argument constructor sets the image list, and getCount, getItem and getView all read it.
 * Views are reused through a ViewHolder kept as the view's tag.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.erp.hongyar.R;
import com.erp.hongyar.model.HDayPlanImageUrlModel;

import java.util.List;

/**
 * 工作日报图片列表显示
 *
 * @ClassName: HGridPicAdapter
 */
public class HGridPicAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself; this class has no method to change or replace it.
     */
    private List<HDayPlanImageUrlModel> img_url;
    private Context mContext;

    public HGridPicAdapter(Context context) {
        mContext = context;
    }

    public HGridPicAdapter(List<HDayPlanImageUrlModel> img_url, Context context) {
        this.img_url = img_url;
        mContext = context;
    }

    public int getCount() {
        return img_url.size();
    }

    public Object getItem(int position) {
        return img_url.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.griditem_hgridpic, null);
            viewHolder.item_grida_image = convertView
                    .findViewById(R.id.item_grida_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide loads again on every bind. Loading into a recycled ImageView replaces any request
        // still pending for it, so a slow earlier image does not land in the wrong cell.
        Glide.with(mContext).load(img_url.get(position).getSurl()).into(viewHolder.item_grida_image);
        return convertView;
    }

    class ViewHolder {
        ImageView item_grida_image;
    }
}
