/*
 * Collects pages of potential-customer search results and binds each row to a reused
 * HDayPlanListItemView through setCustomerItemView, passing the customer code and name. appendList
 * adds to the existing rows, so a new search needs clear first or the old rows stay. Both methods
 * refresh the list themselves.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.hongyar.model.HDayPlanCustomerModel;
import com.erp.hongyar.view.HDayPlanListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 潜在客户查询结果列表（HDayPlanCustomerSearchActivity）
 * 查询界面本身没有行点击，也不 setResult：每行是一个 HDayPlanListItemView（客户类型行），
 * 点击该行即把所选客户的客户代码（khdm）和名称（khmc）作为结果返回并关闭界面，不写查询历史。
 *
 * @ClassName: HDayPlanCustomerSearchAdapter
 */
public class HDayPlanCustomerSearchAdapter extends BaseAdapter {

    private List<HDayPlanCustomerModel> lists = new ArrayList<HDayPlanCustomerModel>();

    /** 行视图点击时要结束的界面，必须是 Activity */
    Context context;

    public HDayPlanCustomerSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加一页查询结果
     */
    public void appendList(List<HDayPlanCustomerModel> members) {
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
        // instanceof rejects null and any recycled view of another type, which would otherwise
        // fail the cast.
        if (convertView instanceof HDayPlanListItemView) {
            itemView = (HDayPlanListItemView) convertView;
        } else {
            itemView = HDayPlanListItemView.build(context);
        }
        HDayPlanCustomerModel model = lists.get(position);
        // The name comes from getMc.
        itemView.setCustomerItemView(model.getKhdm(), model.getMc());
        return itemView;
    }
}
