/*
 * Shows a news list, each row an image fetched by Glide plus a title and submit date. appendList
 * adds items, appendSList swaps in a whole list, and clear empties whichever list is current;
 * getView reuses recycled rows through a ViewHolder kept in the view tag.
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
import com.erp.hongyar.model.NewModel;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    Context context;
    private List<NewModel> newsLists = new ArrayList<NewModel>();
    private String currentItem;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Nothing is added when every new item already equals one in the list, which includes an empty
     * newlist, but the view refreshes anyway.
     */
    public void appendList(List<NewModel> newlist) {
        if (newsLists != null && !newsLists.containsAll(newlist)) {
            if (newlist != null && newlist.size() > 0) {
                newsLists.addAll(newlist);
            }
        }
        notifyDataSetChanged();
    }

    public void appendSList(List<NewModel> objects) {
        // Keeps the given list by reference, so from here on the adapter and the caller share one
        // list.
        newsLists = objects;
        notifyDataSetChanged();
    }

    public void clear() {
        // After appendSList this empties the caller's list as well, and it refreshes even when
        // there was nothing to remove.
        newsLists.clear();
        notifyDataSetChanged();
    }

    public void currentItem(String current) {
        this.currentItem = current;
    }

    public int getCount() {
        return newsLists.size();
    }

    public Object getItem(int position) {
        return newsLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        //如果接收到的对象为空，则新建ViewHolder并实例化布局
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_news, null);
            //有viewholder获取UI中的每一个元素
            viewHolder.item_news_image = convertView.findViewById(R.id.item_news_image);
            viewHolder.item_news_title = convertView.findViewById(R.id.item_news_title);
            viewHolder.item_news_time = convertView.findViewById(R.id.item_news_time);

            convertView.setTag(viewHolder);
        } else {
            //复用convertView时直接从tag中取出viewholder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide replaces any earlier load on the reused ImageView, so a recycled row ends up
        // showing this item's image.
        Glide.with(context).load(newsLists.get(position).getImg_Url()).into(viewHolder.item_news_image);
        viewHolder.item_news_title.setText(newsLists.get(position).getTitle());
        viewHolder.item_news_time.setText(newsLists.get(position).getSubmit_date());
        return convertView;
    }

    class ViewHolder {
        protected ImageView item_news_image;
        protected TextView item_news_title;
        protected TextView item_news_time;
    }

}
