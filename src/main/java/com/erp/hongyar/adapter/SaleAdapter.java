/*
 * Backs a ListView of sale entries; each row shows an image fetched by URL through Glide, a title
 * and a submission date. Data accumulates through appendList until clear empties it, and each row
 * reuses a cached holder stored as the view's tag.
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
import com.erp.hongyar.model.SaleModel;

import java.util.ArrayList;
import java.util.List;

public class SaleAdapter extends BaseAdapter {

    private String currentItem;
    private List<SaleModel> saleLists = new ArrayList<>();
    Context context;

    public SaleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds the whole batch unless every element is already present by equals. An empty batch
     * counts as present, so it adds nothing, and a batch that only partly overlaps is added in
     * full, duplicates included. The view refreshes either way.
     */
    public void appendList(List<SaleModel> list) {
        if (!saleLists.containsAll(list) && list != null && list.size() > 0) {
            saleLists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Notifies only when there was something to remove.
        if (saleLists != null && saleLists.size() > 0) {
            saleLists.clear();
            notifyDataSetChanged();
        }
    }

    public void currentItem(String item) {
        this.currentItem = item;
    }

    @Override
    public int getCount() {
        return saleLists.size();
    }

    @Override
    public Object getItem(int i) {
        return saleLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_sale, null);

            holder.item_sale_leftimage = view
                    .findViewById(R.id.item_sale_leftimage);
            holder.item_sale_title = view
                    .findViewById(R.id.item_sale_title);
            holder.item_sale_time = view
                    .findViewById(R.id.item_sale_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SaleModel model = saleLists.get(i);

        // Glide loads the image asynchronously and binds the request to this ImageView, so
        // rebinding a recycled row replaces its earlier load.
        Glide.with(context).load(model.getImg_Url()).into(holder.item_sale_leftimage);
        holder.item_sale_title.setText(model.getTitle());
        holder.item_sale_time.setText(model.getSubmit_Date());

        return view;
    }

    class ViewHolder {
        protected TextView item_sale_title;
        protected TextView item_sale_time;
        protected ImageView item_sale_leftimage;
    }
}
