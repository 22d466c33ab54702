/*
 * An alphabet-indexed list of SortModel rows, each drawn by DayPlanMenuItemView. getView reuses
 * the item view and hands it the whole list, the position, the count, imageFlash and imageChoose,
 * and the view decides its own contents. The section helpers map a row to the char code of its
 * uppercased pinyin initial, and that code back to the first row with it, so an index letter can
 * jump to a row.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.view.DayPlanMenuItemView;

import java.util.ArrayList;
import java.util.List;

public class HDayPlanMenuAdapter extends BaseAdapter {
    private List<SortModel> lists = new ArrayList<>();
    private LayoutInflater mInflater;
    Context context;
    private boolean imageFlash = false;
    /**
     * No method here changes it, so every item view receives -1.
     */
    private int imageChoose = -1;

    public HDayPlanMenuAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<SortModel> members) {
        if (!lists.containsAll(members)) {
            if (members != null) {
                if (members.size() > 0) {
                    lists.addAll(members);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the flag that every item view gets, then redraws all rows.
     */
    public void setImageVisible(boolean flash) {
        imageFlash = flash;
        notifyDataSetChanged();
    }

    /**
     * Holds the caller's list itself, so later appendList and clear calls change that list.
     */
    public void updateListView(List<SortModel> list) {
        this.lists = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (lists != null) {
            if (lists.size() > 0) {
                lists.clear();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final DayPlanMenuItemView itemView;
        // A recycled view is cast directly, so every convertView must be a DayPlanMenuItemView.
        if (view == null) {
            itemView = DayPlanMenuItemView.build(context);
        } else {
            itemView = (DayPlanMenuItemView) view;
        }
        itemView.setItemView(imageFlash, position, imageChoose, lists, getCount());
        return itemView;
    }

    /**
     * Each row's pinyin must be non-empty, because charAt(0) is read without a check.
     */
    public int getSectionForPosition(SortModel model) {
        // The section is the char code of the uppercased first pinyin character, e.g. 'z' gives 90.
        return model.getPinyinlastname().toUpperCase().charAt(0);
    }

    /**
     * Scans in list order and returns the first match, or -1. Example: pinyins [an, bo, bai] with
     * section 66 ('B') give 1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (lists.get(i).getPinyinlastname().toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

}
