/*
 * Lists phone entries in the same two-field contact_item layout as ContactAdapter, using each
 * Model's name as the label and tel as the value. appendList only appends after existing entries
 * and refreshes.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情: 电话 (标签, 号码)
 */
public class ContactMobileAdapter extends BaseAdapter {
    private Context context;
    private List<Model> list = new ArrayList<Model>();

    public ContactMobileAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<Model> models) {
        // A null list makes addAll throw NullPointerException.
        list.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the parent's layout params
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
        }
        // No holder is used, so both fields are looked up again on every bind.
        Model model = list.get(position);
        ((TextView) convertView.findViewById(R.id.contact_item_label)).setText(model.name);
        ((TextView) convertView.findViewById(R.id.contact_item_value)).setText(model.tel);
        return convertView;
    }
}
