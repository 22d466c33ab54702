/*
 * Feeds a photo-picker grid from the shared Bimp.tempSelectBitmap list, showing one cell per
 * selected image plus a trailing add-picture cell until eight images are held. getView either
 * draws each stored bitmap or, once useUrlImage has set a non-empty URL, loads that single URL
 * through Glide into every image cell. update starts a background thread that steps Bimp.max up to
 * the list size and posts a message for each step to the handler, which refreshes the grid on the
 * handler's thread.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.erp.hongyar.R;
import com.erp.hongyar.utils.PhotoUtils.Bimp;
import com.erp.hongyar.utils.StringUtils;

public class FBGridAdapter extends BaseAdapter {
    private int selectedPosition = -1;// 选中的位置

    private Context mContext;
    /**
     * When non-empty, getView takes the Glide branch for every non-add cell; null or empty keeps
     * the bitmap branch.
     */
    private String url = null;    //用于不走图片地址下的图片取出操作

    public void update() {
        loading();
    }

    /**
     * Setting the URL refreshes the grid at once so the cells redraw through the Glide branch.
     */
    public void useUrlImage(String string_url) {
        this.url = string_url;
        notifyDataSetChanged();
    }

    public FBGridAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Reserves one extra cell for the add button while fewer than eight images are held: 3 images
     * give 4 cells, with position 3 as the add cell; at exactly 8 the count stays 8 and no add
     * cell appears.
     */
    public int getCount() {
        if (Bimp.tempSelectBitmap.size() == 8) {
            return 8;
        }
        return (Bimp.tempSelectBitmap.size() + 1);
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, null);
            holder.item_grida_image = convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!StringUtils.isEmpty(url)) {
            if (position == 8) {
                convertView.setVisibility(View.GONE);
            } else if (position == Bimp.tempSelectBitmap.size()) {
                // The cell right after the last image is the add-picture placeholder.
                holder.item_grida_image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_addpic_unfocused));
            } else {
                //通过Glide将服务器的图片显示出来
                Glide.with(mContext).load(url).into(holder.item_grida_image);
            }
        } else {

            // Without a URL, the cell at index size is the add cell, hidden instead when it would
            // be the ninth position.
            if (position == Bimp.tempSelectBitmap.size()) {
                if (position == 8) {
                    convertView.setVisibility(View.GONE);
                } else {
                    holder.item_grida_image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_addpic_unfocused));
                }
            } else {
                Bitmap bt = null;
                // If reading the entry throws, the cell is returned without a new image.
                try {
                    bt = Bimp.tempSelectBitmap.get(position).getBitmap();
                } catch (Exception e) {
                    return convertView;
                }
                // A null bitmap leaves whatever image the recycled view already showed.
                if (bt != null) {
                    holder.item_grida_image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                }
            }
        }
        return convertView;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * message 1 runs notifyDataSetChanged there rather than on the loader thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each pass raises Bimp.max by one and posts a refresh, then a final refresh is posted and the
     * loop stops once Bimp.max equals the list size: with max 2 and 5 images it posts four
     * messages.
     */
    private void loading() {
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    } else {
                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Caches the image view so recycled cells skip findViewById.
     */
    class ViewHolder {
        protected ImageView item_grida_image;
    }
}
