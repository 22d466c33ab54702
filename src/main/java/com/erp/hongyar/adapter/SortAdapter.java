/*
 * Shows contacts ordered by pinyin surname, with a letter header over the first contact of each
 * initial, a dial button, and a row tap that opens the contact's detail screen. getView decides
 * each header by taking the row's initial from getSectionForPosition and the first row with that
 * initial from getPositionForSection; the header shows only when the two positions match. The list
 * is extended by appendList or swapped by updateListView, and listeners are created anew on each
 * bind.
 */
package com.erp.hongyar.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.activity.BaseActivity;
import com.erp.hongyar.activity.HContactDetailActivity;
import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter {

    private String currentItem;
    /**
     * Typed as BaseActivity because the row tap uses its openDefaultActivityNotClose helper.
     */
    BaseActivity context;
    private List<SortModel> lists = new ArrayList<>();

    public SortAdapter(BaseActivity context) {
        this.context = context;
    }

    public void appendList(List<SortModel> list) {
        // Adds the whole batch unless all its elements are already present by equals, so an empty
        // batch adds nothing; the view refreshes either way.
        if (!lists.containsAll(list) && list != null && list.size() > 0) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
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

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        // Keeps the caller's list itself, so later appendList or clear calls change that list.
        this.lists = list;
        notifyDataSetChanged();
    }

    /**
     * Scans from the top for the first contact whose uppercased pinyin begins with the given char
     * code. For pinyin an, bai, bo and section 66 ('B') it returns 1. It returns -1 when nothing
     * matches, and also as soon as it meets a contact with empty pinyin before a match.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = lists.get(i).getPinyinlastname();
            if (StringUtils.isEmpty(sortStr)) {
                return -1;
            } else {


                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 根据位置获取拼音首字母的char值，拼音为空时返回0。
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the uppercased first pinyin char, e.g. "wang" gives 87 ('W').
        if (!StringUtils.isEmpty(lists.get(position).getPinyinlastname())) {
            return lists.get(position).getPinyinlastname().toUpperCase().charAt(0);
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_sort, null);

            holder.item_sort_name = convertView
                    .findViewById(R.id.item_sort_name);
            holder.item_sort_tel = convertView
                    .findViewById(R.id.item_sort_tel);
            holder.item_sort_dept = convertView
                    .findViewById(R.id.item_sort_dept);
            holder.catalog = convertView.findViewById(R.id.catalog);
            holder.ibtn_tel = convertView.findViewById(R.id.ibtn_tel);
            holder.rellayout = convertView.findViewById(R.id.rellayout);
            holder.item_sort_ygbm = convertView
                    .findViewById(R.id.item_sort_ygbm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        SortModel model = lists.get(position);


        String currentStr = getAlpha(model.getPinyinlastname());

        // Trace for an, bai, bo: row 1 maps to 66, whose first row is 1, so it shows B; row 2 also
        // maps to 66, but 1 ≠ 2, so it is hidden. A row with empty pinyin maps to 0 and gets no
        // header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(currentStr);
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        holder.item_sort_name.setText(model.getYgxm());

        holder.item_sort_tel.setText(model.getMobile());
        holder.item_sort_dept.setText(model.getBmmc() + "/" + model.getZwsm());
        holder.item_sort_ygbm.setText(model.getYgbm());
        // Fresh listeners on each bind carry this row's mobile number and ygbm, so a recycled view
        // never acts on the contact it showed before.
        holder.ibtn_tel.setOnClickListener(new MyClickListener(0, model.getMobile()));
        holder.rellayout.setOnClickListener(new MyClickListener(1, model.getYgbm()));
        holder.rellayout.setOnLongClickListener(new MyLongClickListener(holder.rellayout));
        return convertView;
    }

    class ViewHolder {
        protected TextView item_sort_name;
        protected TextView item_sort_tel;
        protected TextView item_sort_dept;
        protected TextView catalog;
        protected ImageButton ibtn_tel;
        protected RelativeLayout rellayout;
        protected TextView item_sort_ygbm;
    }


    class MyClickListener implements View.OnClickListener {
        private String info = "";
        private int style = -1;

        public MyClickListener(int style, String info) {
            this.info = info;
            this.style = style;
        }

        @Override
        public void onClick(View view) {

            // Style 0 opens the dialer with the number filled in, since ACTION_DIAL does not place
            // the call. Style 1 passes the ygbm to HContactDetailActivity in a Bundle under the
            // key ygbm. Any other style does nothing.
            switch (style) {
                case 0:
                    Intent it = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + info));
                    context.startActivity(it);
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("ygbm", info);
                    context.openDefaultActivityNotClose(
                            HContactDetailActivity.class, bundle);

                    break;

                default:
                    break;

            }
        }
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "";
        }
        if (str.trim().length() == 0) {
            return "";
        }
        // Null or blank input gives an empty string; otherwise " li" gives L and "1abc" gives #.
        String sortKey = str.trim().substring(0, 1).toUpperCase();
        if (sortKey.matches("[A-Z]")) {
            return sortKey;
        } else {
            return "#";
        }
    }

    private class MyLongClickListener implements View.OnLongClickListener {
        private RelativeLayout rellayout;

        public MyLongClickListener(RelativeLayout rellayout) {
            this.rellayout = rellayout;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the row's click listener does not also
            // fire and open the detail screen.
            rellayout.setSelected(true);
            return true;
        }
    }

    public void clear() {
        // Empties the held list in place, which is the caller's list if updateListView supplied
        // it.
        lists.clear();
        notifyDataSetChanged();
    }
}
