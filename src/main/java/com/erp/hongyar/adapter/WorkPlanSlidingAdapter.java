/*
 * Backs a list of people, shown by ygxm, with two markers per row. A left image appears on the one
 * row chosen by setImageVisible, and an end image appears when the row's xzzj count exceeds 2.
 * Rows come from appendList or updateListView and are rebound through a holder cached as the
 * view's tag.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlanZJXSModel;
import com.erp.hongyar.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanSlidingAdapter extends BaseAdapter {

    Context context;
    private List<HWorkPlanZJXSModel> lists = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Position of the row whose left image shows; it is -1 until setImageVisible is called, so no
     * row shows it.
     */
    private int imageFlash = -1;

    public WorkPlanSlidingAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<HWorkPlanZJXSModel> list) {
        // A null or empty batch, or one whose elements are all already present by equals, adds
        // nothing; otherwise the whole batch is added, and the view refreshes either way.
        if (list != null && !lists.containsAll(list) && list.size() > 0) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the left image to the given row and rebinds; -1, or any index outside the list, hides
     * it on every row.
     */
    public void setImageVisible(int index) {
        imageFlash = index;
        notifyDataSetChanged();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<HWorkPlanZJXSModel> list) {
        // Keeps the caller's list itself, so appendList and clear afterwards change that list.
        this.lists = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_imag_text, null);
            holder = new ViewHolder();
            holder.sliding_left_imag = convertView
                    .findViewById(R.id.sliding_left_imag);
            holder.workplan_sliding_name = convertView
                    .findViewById(R.id.workplan_sliding_name);

            holder.sliding_end_imag = convertView
                    .findViewById(R.id.sliding_end_imag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == imageFlash) {
            holder.sliding_left_imag.setVisibility(View.VISIBLE);
        } else {
            holder.sliding_left_imag.setVisibility(View.GONE);
        }

        holder.workplan_sliding_name.setText(lists.get(position).getYgxm());

        // When StringUtils.isEmpty reports xzzj empty, it counts as 0. Otherwise the trimmed value
        // is parsed: " 3" gives 3 > 2 and shows the end image, "2" hides it, and text that is not
        // an integer makes parseInt throw NumberFormatException.
        String xzzj = lists.get(position).getXzzj();
        if (StringUtils.isEmpty(xzzj)) {
            xzzj = "0";
        }
        if (Integer.parseInt(xzzj.trim()) > 2) {
            holder.sliding_end_imag.setVisibility(View.VISIBLE);
        } else {
            holder.sliding_end_imag.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        ImageView sliding_left_imag;
        TextView workplan_sliding_name;

        ImageView sliding_end_imag;
    }

    public void clear() {
        if (lists != null && lists.size() > 0) {
            lists.clear();
            notifyDataSetChanged();
        }
    }
}
