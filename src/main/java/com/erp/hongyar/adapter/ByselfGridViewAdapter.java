/*
 * Fills a grid with the user's selected functions, followed by one extra "more" cell. appendList
 * reloads the list from SFUtils. getCount, getItem and getView all treat any position at or past
 * the list size as the "more" cell, so the list itself never holds that cell. appendList does not
 * call notifyDataSetChanged, so the grid has to be refreshed separately after a reload.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.erp.hongyar.R;
import com.erp.hongyar.recycler.Items;
import com.erp.hongyar.recycler.SFUtils;
import com.erp.hongyar.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"我的应用"网格: 用户选择的功能 (SFUtils), 最后一格为"更多"。
 */
public class ByselfGridViewAdapter extends BaseAdapter {

    /**
     * Used to inflate cells, to start Glide loads and to build SFUtils.
     */
    Context context;
    /**
     * Holds only real functions; the "more" cell comes from position arithmetic alone.
     */
    private List<Items> itemlist = new ArrayList<Items>();

    public ByselfGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 重新读取用户选择的功能 (先清空, 可重复调用)
     */
    public void appendList() {
        // Clearing first stops repeated calls from duplicating items.
        itemlist.clear();
        itemlist.addAll(new SFUtils(context).getSelectFunctionItem());
    }

    @Override
    public int getCount() {
        // 最后一格"更多"
        return itemlist.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // With 3 functions, positions 0 to 2 return items and position 3, the "more" cell, returns
        // null.
        return i < itemlist.size() ? itemlist.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewhoder;
        if (view == null) {
            viewhoder = new ViewHolder();
            // Inflated without a parent, so the layout params on the item's root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.home_gridview_item, null);
            viewhoder.home_gridview_item_pic = (ImageView) view
                    .findViewById(R.id.home_gridview_item_pic);
            viewhoder.home_gridview_item_text = (TextView) view
                    .findViewById(R.id.home_gridview_item_text);
            // The holder is kept in the tag so recycled cells skip findViewById.
            view.setTag(viewhoder);
        } else {
            viewhoder = (ViewHolder) view.getTag();
        }
        if (i < itemlist.size()) {
            Items item = itemlist.get(i);
            viewhoder.home_gridview_item_text.setText(item.getGridTitle());
            if (StringUtils.isBlank(item.getIconImage())) {
                viewhoder.home_gridview_item_pic.setImageResource(R.drawable.func_default);
            } else {
                Glide.with(context).load(item.getIconImage())
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.func_default))
                        .error(ContextCompat.getDrawable(context, R.drawable.func_default))
                        .into(viewhoder.home_gridview_item_pic);
            }
        } else {
            // A recycled cell may still have a Glide request running; clearing it stops a late
            // image from replacing the "more" icon.
            Glide.with(context).clear(viewhoder.home_gridview_item_pic);
            viewhoder.home_gridview_item_pic.setImageResource(R.drawable.func_more);
            viewhoder.home_gridview_item_text.setText(R.string.func_gridview_more);
        }
        return view;
    }

    /**
     * Caches the icon and title views of one cell.
     */
    class ViewHolder {
        protected ImageView home_gridview_item_pic;

        protected TextView home_gridview_item_text;
    }
}
