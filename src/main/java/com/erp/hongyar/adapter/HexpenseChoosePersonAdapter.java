/*
 * Lists people for a picker, grouped by the first letter of their pinyin, with a letter header
 * above the first row of each group. Section lookups compare char codes: getSectionForPosition
 * gives a row's code, getPositionForSection finds the first row with that code, and getView shows
 * the header only when the two agree. Tapping a row finishes the host Activity with result code 1,
 * returning the shown name and either the launch position or the row's ecology id, so the context
 * must be an Activity.
 */
package com.erp.hongyar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class HexpenseChoosePersonAdapter extends BaseAdapter {
    Context context;
    private List<SortModel> lists = new ArrayList<SortModel>();
    private String currentItem;
    protected String ecology_id;

    public HexpenseChoosePersonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends only when some new item is not already in lists; an empty newlist never adds
     * anything, and the view is refreshed in every case.
     */
    public void appendList(List<SortModel> newlist) {
        if (lists != null && !lists.containsAll(newlist)) {
            if (newlist != null && newlist.size() > 0) {
                lists.addAll(newlist);
            }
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
        // The list is kept by reference, not copied, so later changes by the caller show up here
        // and clear() empties the caller's list too.
        this.lists = list;
        notifyDataSetChanged();
    }

    /**
     * Linear scan for the first row whose uppercased first pinyin character equals section,
     * compared as a char code. Returns -1 when no row matches; a row without pinyin matches none.
     */
    public int getPositionForSection(int section) {

        for (int i = 0; i < getCount(); i++) {
            String sortStr = lists.get(i).getPinyinlastname();
            if (!sortStr.isEmpty() && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {

        // The section is the char code of the uppercased first pinyin character; for example, 'Z' gives 90.
        // Without pinyin it is 0.
        String pinyin = lists.get(position).getPinyinlastname();
        return pinyin.isEmpty() ? 0 : pinyin.toUpperCase().charAt(0);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SortModel mContent = lists.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hexpense_choose_person_item, null);
            viewHolder.item_sort_name = convertView
                    .findViewById(R.id.item_sort_name);
            viewHolder.item_sort_tel=convertView.findViewById(R.id.item_sort_tel);
            viewHolder.item_sort_dept=convertView.findViewById(R.id.item_sort_dept);
            viewHolder.catalog = convertView.findViewById(R.id.catalog);
            viewHolder.item_sort_ygbm = convertView.findViewById(R.id.item_sort_ygbm);
            viewHolder.rellayout = convertView.findViewById(R.id.rellayout);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // catalog is the header text while section is the raw char code, so "1abc" and "2xy" fall
        // into separate sections and each shows its own "#" header.
        String catalog = getAlpha(mContent.getPinyinlastname());
        int section = getSectionForPosition(position);

        // For rows sorted as "li", "liu", "ma", the header shows above "li" and "ma" and is hidden
        // on "liu"; hiding it also resets a recycled view that showed one.
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(catalog);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.item_sort_name.setText(mContent.getYgxm());
        viewHolder.item_sort_tel.setText(mContent.getMobile());
        viewHolder.item_sort_dept.setText(mContent.getBmmc()+"/"+mContent.getZwsm());
        viewHolder.item_sort_ygbm.setText(mContent.getYgbm());
        // Overwritten on each bind, so it holds whichever row was bound last; the click listener
        // below gets its own per-row copy instead.
        ecology_id=mContent.getEcologyid();
        // A new listener per bind ties the click to this row's name view and ecology id even after
        // the row view is recycled.
        viewHolder.rellayout.setOnClickListener(new MyClickListener(viewHolder.item_sort_name, mContent.getEcologyid()));
        return convertView;
    }

    /**
     * Returns "" for null or blank. Initials outside A–Z are grouped under "#"; for example, "zhang" gives
     * "Z" and "1abc" gives "#".
     */
    private String getAlpha(String str) {
        if (str == null || str.trim().isEmpty()) {
            return "";
        }
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Unlike the other clear methods, this refreshes the view even when the list is already empty.
     */
    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView item_sort_name;
        TextView item_sort_ygbm;
        RelativeLayout rellayout;
        TextView item_sort_tel;
        TextView item_sort_dept;
        TextView catalog;
    }
    /**
     * The name is read from the TextView at click time, so the result carries what that view shows
     * at that moment.
     */
    class MyClickListener implements View.OnClickListener {
        TextView item_sort_name;
        // 所点击条目自身的ecologyid
        String item_ecology_id;
        public MyClickListener(TextView item_sort_name, String item_ecology_id) {
            this.item_sort_name = item_sort_name;
            this.item_ecology_id = item_ecology_id;
        }

        @Override
        public void onClick(View v) {
            // Reads the "position" extra from the intent that launched the host Activity; -1 means
            // it was not supplied.
            int position=((Activity)context).getIntent().getIntExtra("position",-1);
            Intent intent_data;
            intent_data=new Intent();
            // Only a launch position above zero returns the name together with that position; 0
            // and a missing extra both take the other branch and return the name with the ecology
            // id.
            if(position>0){
                intent_data.putExtra("data_return",item_sort_name.getText().toString());
                intent_data.putExtra("position",position);
                ((Activity)context).setResult(1,intent_data);
                ((Activity)context).finish();
            }else{
                intent_data.putExtra("data_name",item_sort_name.getText().toString());
                intent_data.putExtra("data_ecologyid",item_ecology_id);
                ((Activity)context).setResult(1,intent_data);
                ((Activity)context).finish();
            }
        }
    }
}
