/*
 * Collects pages of dealer search results and binds each row to a reused HDayPlanListItemView
 * through setItemView. That call receives the whole model as well as its khdm and khmc. appendList
 * adds to the existing rows; clear empties them, and both refresh the list.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.hongyar.model.HDayPlanSearchModel;
import com.erp.hongyar.view.HDayPlanListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户（经销商）查询结果列表
 * 每行是一个 HDayPlanListItemView：点击该行即把所选客户的 khdm、khmc 作为结果返回并关闭界面，
 * 同时把客户写入本地查询历史（CustomDAO）。
 *
 * @ClassName: HDayPlanSearchAdapter
 */
public class HDayPlanSearchAdapter extends BaseAdapter {

    private List<HDayPlanSearchModel> lists = new ArrayList<HDayPlanSearchModel>();

    /** 行视图点击时要结束的界面，必须是 Activity */
    Context context;

    public HDayPlanSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加一页查询结果
     */
    public void appendList(List<HDayPlanSearchModel> members) {
        // A null or empty page adds nothing but still triggers a refresh.
        if (members != null && members.size() > 0) {
            lists.addAll(members);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Refreshes only when rows were actually removed.
        if (lists.size() > 0) {
            lists.clear();
            notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HDayPlanListItemView itemView;
        // instanceof rejects null and any recycled view of another type.
        if (convertView instanceof HDayPlanListItemView) {
            itemView = (HDayPlanListItemView) convertView;
        } else {
            itemView = HDayPlanListItemView.build(context);
        }
        HDayPlanSearchModel model = lists.get(position);
        // The model is passed along with its two fields, so the row view keeps a reference to the
        // full record.
        itemView.setItemView(model, model.getKhdm(), model.getKhmc());
        return itemView;
    }
}
