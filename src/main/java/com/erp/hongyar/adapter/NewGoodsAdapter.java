/*
 * Shows a list of new-goods entries, each row an image loaded by Glide from the item's URL plus a
 * title and submit date. Items arrive through appendList and are dropped by clear, and getView
 * reuses recycled row views through a ViewHolder kept in the view tag.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.erp.hongyar.R;
import com.erp.hongyar.model.NewGoodsModel;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsAdapter extends BaseAdapter {

    Context context;
    private List<NewGoodsModel> newGoodsLists = new ArrayList<NewGoodsModel>();
    private String currentItem;

    public NewGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * An empty newlist, or one whose items all equal entries already in the list, adds nothing;
     * the view is refreshed either way.
     */
    public void appendList(List<NewGoodsModel> newlist) {
        if (newGoodsLists != null && !newGoodsLists.containsAll(newlist)) {
            if (newlist != null && newlist.size() > 0) {
                newGoodsLists.addAll(newlist);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing, not even a refresh, when the list is already empty.
     */
    public void clear() {
        if (newGoodsLists != null && newGoodsLists.size() > 0) {
            newGoodsLists.clear();
            notifyDataSetChanged();
        }
    }

    public void currentItem(String current) {
        this.currentItem = current;
    }

    public int getCount() {
        return newGoodsLists.size();
    }

    public Object getItem(int position) {
        return newGoodsLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_newgoods, null);

            viewHolder.item_newgoods_image = convertView.findViewById(R.id.item_newgoods_image);
            viewHolder.item_newgoods_title = convertView.findViewById(R.id.item_newgoods_title);
            viewHolder.item_newgoods_time = convertView.findViewById(R.id.item_newgoods_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //转化图片
        NewGoodsModel newGoodsModel = newGoodsLists.get(position);
        // Glide cancels any request still loading into a recycled ImageView before starting this
        // one, so a fast scroll does not leave an older row's picture in place.
        Glide.with(context).load(newGoodsModel.getImg_Url()).into(viewHolder.item_newgoods_image);
        viewHolder.item_newgoods_title.setText(newGoodsModel.getTitle());
        viewHolder.item_newgoods_time.setText(newGoodsModel.getSubmit_Date());
        return convertView;

    }

    /**
     * Row views cached in the tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        protected ImageView item_newgoods_image;
        protected TextView item_newgoods_title;
        protected TextView item_newgoods_time;

    }

}
