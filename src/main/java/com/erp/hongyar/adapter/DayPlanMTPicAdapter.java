/*
 * Shows a one-cell photo grid driven by the shared static state in Bimp rather than by a list of
 * its own. getCount is 1 in every case. That cell is the add cell while dayplanhzcpBitmap_mt is
 * empty, and the photo cell once it holds an entry. For the photo cell, a non-empty url set
 * through useUrlImage is shown instead of the local bitmap. update keeps Bimp.mt_max equal to the
 * shared list size and redraws.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.erp.hongyar.R;
import com.erp.hongyar.utils.PhotoUtils.Bimp;
import com.erp.hongyar.utils.StringUtils;

/**
 * 渠道客户的门头照片（只有一张）：Bimp.dayplanhzcpBitmap_mt 为空时显示"添加"格，
 * 有照片时显示照片；设置了服务器图片地址时用 Glide 显示该地址的图片。
 */
public class DayPlanMTPicAdapter extends BaseAdapter {
    /** 门头照片最多一张 */
    private static final int MAX_PIC = 1;

    /**
     * Used for inflating, for resources and for Glide.
     */
    private Context mContext;
    /** 非空时照片格显示服务器上的图片 */
    private String url = null;

    public DayPlanMTPicAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 选择照片回来后刷新：已处理数目与已选照片数一致，并重画
     */
    public void update() {
        // Copies the current size into the shared counter; for example, it becomes 1 after one
        // photo is picked.
        Bimp.mt_max = Bimp.dayplanhzcpBitmap_mt.size();
        notifyDataSetChanged();
    }

    /**
     * 使用服务器图片地址显示照片（null 表示显示本地所选照片）
     */
    public void useUrlImage(String string_url) {
        this.url = string_url;
        notifyDataSetChanged();
    }

    public int getCount() {
        // With 0 photos the count is 0 + 1 = 1, the add cell; with 1 or more it is capped at 1.
        if (Bimp.dayplanhzcpBitmap_mt.size() >= MAX_PIC) {
            return MAX_PIC;
        }
        return Bimp.dayplanhzcpBitmap_mt.size() + 1;
    }

    public Object getItem(int position) {
        // There are no item objects here; the cell content comes straight from Bimp.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, null);
            holder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // While the shared list is empty, position 0 is the add cell even when url is set, so the
        // server image only shows once a local entry exists.
        if (position >= Bimp.dayplanhzcpBitmap_mt.size()) {
            // 添加格
            holder.item_grida_image.setImageBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.img_addpic_unfocused));
        } else if (!StringUtils.isEmpty(url)) {
            // 通过Glide将服务器的图片显示出来
            Glide.with(mContext).load(url).into(holder.item_grida_image);
        } else {
            Bitmap bt = null;
            // Any exception while reading the bitmap leaves bt null.
            try {
                bt = Bimp.dayplanhzcpBitmap_mt.get(position).getBitmap();
            } catch (Exception e) {
                bt = null;
            }
            // A null bitmap clears the image.
            holder.item_grida_image.setImageBitmap(bt);
        }
        return convertView;
    }

    class ViewHolder {
        protected ImageView item_grida_image;
    }
}
