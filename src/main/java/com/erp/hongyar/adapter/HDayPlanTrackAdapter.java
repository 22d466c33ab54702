/*
 * Lists check-in log entries, each showing a 1-based sequence number, title, optional customer
 * name, check-in place and time. Both the rows and the context arrive through appendList, which
 * appends to the existing rows; clear empties them. The constructor takes no context, so getView
 * falls back to the parent's context until one is given.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HDayPlanModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹：当天已签到日志的列表（序号、标题、客户、签到地点、签到时间）
 *
 * @ClassName: HDayPlanTrackAdapter
 */
public class HDayPlanTrackAdapter extends BaseAdapter {

    /**
     * Rows are kept in the order appended, and a row's number is its position in this list.
     */
    private List<HDayPlanModel> lists = new ArrayList<HDayPlanModel>();

    /**
     * Stays null until appendList supplies it.
     */
    private Context context;

    public HDayPlanTrackAdapter() {
    }

    public void appendList(List<HDayPlanModel> list, Context context) {
        // Overwritten on every call, even when the list is null; a null value here makes getView
        // use the parent's context.
        this.context = context;
        if (list != null && list.size() > 0) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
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
        ViewHolder holder;
        if (convertView == null) {
            // Allows rows to be drawn before appendList has ever set a context.
            Context ctx = context != null ? context : parent.getContext();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.hdayplan_track_item, parent, false);
            holder = new ViewHolder();
            holder.track_num = (TextView) convertView.findViewById(R.id.track_num);
            holder.track_title = (TextView) convertView.findViewById(R.id.track_title);
            holder.track_custom = (TextView) convertView.findViewById(R.id.track_custom);
            holder.track_signin = (TextView) convertView.findViewById(R.id.track_signin);
            holder.track_time = (TextView) convertView.findViewById(R.id.track_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HDayPlanModel model = lists.get(position);
        // The number is derived from the position, so the first row shows "1" and numbers shift if
        // rows are cleared and re-added.
        holder.track_num.setText(String.valueOf(position + 1));
        holder.track_title.setText(model.getTitle());
        String khmc = model.getKhmc();
        // A null, empty or whitespace-only name such as "  " hides the customer field.
        if (khmc == null || khmc.trim().length() == 0) {
            holder.track_custom.setVisibility(View.GONE);
        } else {
            // Set to VISIBLE explicitly because a recycled row may have been hidden for an earlier
            // entry.
            holder.track_custom.setVisibility(View.VISIBLE);
            holder.track_custom.setText(khmc);
        }
        holder.track_signin.setText(model.getSignin());
        holder.track_time.setText(model.getSignin_time());
        return convertView;
    }

    /**
     * Caches the five text views of one row.
     */
    class ViewHolder {
        TextView track_num;
        TextView track_title;
        TextView track_custom;
        TextView track_signin;
        TextView track_time;
    }
}
