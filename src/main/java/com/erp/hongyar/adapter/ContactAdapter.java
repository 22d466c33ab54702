/*
 * Shows contact detail rows from plain strings, splitting each one into a label and a value in
 * getView. A string with both '@' and '/' is split at its last '/'. Any other string is shown
 * whole under the department label. Both appendList forms only add and refresh; nothing removes
 * entries.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情: 部门职位, 邮箱 ("值/标签")
 */
public class ContactAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<String>();

    public ContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds the strings in array order, keeps duplicates, and refreshes once per call.
     */
    public void appendList(String[] items) {
        for (String item : items) {
            list.add(item);
        }
        notifyDataSetChanged();
    }

    public void appendList(String item) {
        list.add(item);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.contact_item_label);
        TextView value = (TextView) convertView.findViewById(R.id.contact_item_value);
        String item = list.get(position);
        int split = item.lastIndexOf('/');
        if (split >= 0 && item.indexOf('@') >= 0) {
            label.setText(item.substring(split + 1));
            value.setText(item.substring(0, split));
        } else {
            // Reached by strings lacking '@' or '/', such as "Sales/Manager", which show whole
            // beside the department label.
            label.setText(context.getString(R.string.contacts_dept));
            value.setText(item);
        }
        return convertView;
    }
}
