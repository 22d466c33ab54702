/*
 * A letter-grouped, checkable list of people (SortModel). A row is ticked when its getYgxm equals
 * the name of a Model in the chosen list. The constructor, appendList and updateListView each
 * rebuild isSelected through initDate after they change the data. getView shows the catalog header
 * only on the first row of each initial, found through getSectionForPosition and
 * getPositionForSection. Callers read and change the ticks through the map that getIsSelected
 * returns.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.Model;
import com.erp.hongyar.model.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HExpenseChooseJSRAdapter extends BaseAdapter {

    private List<SortModel> lists = new ArrayList<>();
    /**
     * The chosen people; only each Model's name field is compared, against getYgxm of each row.
     */
    private List<Model> zfList;

    /**
     * One map per adapter, replaced by the constructor. getIsSelected hands out the live map.
     */
    private HashMap<Integer, Boolean> isSelected;
    private Context context;

    /**
     * @param context
     * @param alllist：所有历史记录人员列表
     * @param zflist：已选择人员列表
     */
    public HExpenseChooseJSRAdapter(Context context, List<SortModel> alllist, List<Model> zflist) {
        isSelected = new HashMap<Integer, Boolean>();
        this.context = context;
        // Same merge rule as appendList: the batch is skipped only when every element is already
        // present.
        if (!lists.containsAll(alllist)) {
            if (alllist != null) {
                if (alllist.size() > 0) {
                    lists.addAll(alllist);
                }
            }
        }
        this.zfList = zflist;
        getIsSelected().clear();
        initDate();
    }

    // 初始化isSelected的数据
    private void initDate() {
        // Gives one entry per row: true at the first chosen Model with an equal name, else false.
        // Example: rows [Wang, Li] with chosen [Li] gives {0:false, 1:true}. Each Model.name must
        // be non-null, because equals is called on it.
        boolean found = false;
        for (int i = 0; i < lists.size(); i++) {
            for (Model model : zfList) {
                if (model.name.equals(lists.get(i).getYgxm())) {
                    getIsSelected().put(i, true);
                    found = true;
                    break;
                }
            }
            if (!found) {
                getIsSelected().put(i, false);
            } else {
                found = false;
            }
        }
    }

    /**
     * The chosen list is replaced before the rebuild, so old rows are ticked again against the new
     * list as well.
     */
    public void appendList(List<SortModel> list, List<Model> zflist) {
        if (!lists.containsAll(list)) {
            if (list != null) {
                if (list.size() > 0) {
                    lists.addAll(list);
                }
            }
        }
        this.zfList = zflist;
        getIsSelected().clear();
        initDate();
        notifyDataSetChanged();
    }

    /**
     * Does not rebuild the map, so the ticks shown follow the earlier list until the next rebuild.
     */
    public void setList(List<Model> zflist) {
        this.zfList = zflist;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    /**
     * Holds the caller's list and rebuilds the map, keyed by positions in that list.
     */
    public void updateListView(List<SortModel> list) {
        this.lists = list;
        getIsSelected().clear();
        initDate();
        notifyDataSetChanged();
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Compares the uppercased first pinyin character with section and returns the first
            // match, or -1. A row without pinyin matches no section.
            if (!lists.get(i).getPinyinlastname().isEmpty() && lists.get(i).getPinyinlastname().toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the char code of the uppercased first pinyin character, 0 when there is none.
        String pinyin = lists.get(position).getPinyinlastname();
        return pinyin.isEmpty() ? 0 : pinyin.toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hexpense_item_jsr, null);
            viewHolder.item_sort_dept = convertView
                    .findViewById(R.id.item_sort_dept);
            viewHolder.item_sort_name = convertView
                    .findViewById(R.id.item_sort_name);
            viewHolder.item_sort_tel = convertView
                    .findViewById(R.id.item_sort_tel);
            viewHolder.catalog = convertView
                    .findViewById(R.id.catalog);
            viewHolder.view_choose = convertView.findViewById(R.id.view_choose);
            viewHolder.item_sort_ygbm = convertView
                    .findViewById(R.id.item_sort_ygbm);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 取当前人员拼音的首字母
        final SortModel mContent = lists.get(position);
        // The header text comes from getAlpha: a letter initial gives that letter, and any other
        // first character gives "#".
        String currentStr = getAlpha(mContent.getPinyinlastname());
        int currentPosition = position;
        // 首字母相同的人员中第一次出现的位置，只在该位置显示分类标题
        int firstoccurenceof = getPositionForSection(getSectionForPosition(currentPosition));
        if (currentPosition == firstoccurenceof) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(currentStr);

        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }


        String item_sort_name = mContent.getYgxm();
        String item_sort_tel = mContent.getMobile();
        // Department and job text are joined with "/", for example "Sales/Manager".
        String item_sort_dept = mContent.getBmmc() + "/" + mContent.getZwsm();
        String item_sort_ygbm = mContent.getYgbm();
        viewHolder.item_sort_name.setText(item_sort_name);
        viewHolder.item_sort_tel.setText(item_sort_tel);
        viewHolder.item_sort_dept.setText(item_sort_dept);
        viewHolder.item_sort_ygbm.setText(item_sort_ygbm);

        // Unboxes the map value, so the map must have an entry for every position; initDate puts
        // one in after each data change.
        viewHolder.view_choose.setChecked(getIsSelected().get(position));
        return convertView;
    }


    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    private String getAlpha(String str) {
        // Returns "" for null or blank. Otherwise the first non-space character, e.g. " li" gives "L"
        // and "3a" gives "#".
        if (str == null || str.trim().isEmpty()) {
            return "";
        }
        String first = str.trim().substring(0, 1).toUpperCase();
        if (first.matches("[A-Z]")) {
            return first;
        } else {
            return "#";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Leaves the selection map unchanged; its entries stay until the next initDate.
     */
    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

}
