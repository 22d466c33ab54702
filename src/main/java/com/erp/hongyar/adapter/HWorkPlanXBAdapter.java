/*
 * Shows a read-only list of work-plan entries using the week list item layout, with no checkboxes
 * or selection. Rows come in through appendList, and getView fills the target, key goal and date
 * fields from each HWorkPlanXBModel, putting a "来自" prefix and the n_fbr value where the week list
 * shows a state.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlanXBModel;

import java.util.ArrayList;
import java.util.List;

public class HWorkPlanXBAdapter extends BaseAdapter {

    Context context;
    private List<HWorkPlanXBModel> lists = new ArrayList<HWorkPlanXBModel>();

    private LayoutInflater mInflater;

    public HWorkPlanXBAdapter(Context context) {
        this.context = context;
    }

    /**
     * Nothing is added when lists already contains every new item, which includes an empty
     * newlist, but the view is refreshed either way.
     */
    public void appendList(List<HWorkPlanXBModel> newlist) {
        if (lists != null && !lists.containsAll(newlist)) {
            if (newlist != null && newlist.size() > 0) {
                lists.addAll(newlist);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // An already empty list is left alone and not refreshed.
        if (lists != null && lists.size() > 0) {
            lists.clear();
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Only the four TextViews are looked up; the checkbox and arrow image the week adapter
            // uses in this layout keep the visibility the layout gives them.
            convertView = mInflater.inflate(R.layout.hworkplanweek_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.workplan_week_mbz = convertView.findViewById(R.id.workplan_week_mbz);
            viewHolder.workplan_week_state = convertView.findViewById(R.id.workplan_week_state);
            viewHolder.workplan_week_gkmb = convertView.findViewById(R.id.workplan_week_gkmb);
            viewHolder.workplan_week_dt = convertView.findViewById(R.id.workplan_week_dt);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.workplan_week_mbz.setText(lists.get(position).getMbz().toString());
        viewHolder.workplan_week_state.setText("来自  "+lists.get(position).getN_fbr());
        viewHolder.workplan_week_gkmb.setText(lists.get(position).getGkmb());
        viewHolder.workplan_week_dt.setText(lists.get(position).getYjwc());

        return convertView;

    }

    /**
     * Caches the looked-up views in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {

        TextView workplan_week_mbz;//目标值
        TextView workplan_week_state;//状态
        TextView workplan_week_gkmb;//关键目标
        TextView workplan_week_dt;
    }

}
