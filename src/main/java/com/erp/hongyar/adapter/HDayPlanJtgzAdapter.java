/*
 * Shows the jobs of a Level2Model as a checklist and ticks those already in a chosen list. The
 * constructor takes the jobs and builds isSelected by matching each job name against xzJobList.
 * getView then reads each checkbox state from that map by position. The map is static, so all
 * instances share it, and each new adapter replaces the one an earlier adapter built. setList
 * swaps the chosen list but does not rebuild the map.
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
import com.erp.hongyar.model.JobsModel;
import com.erp.hongyar.model.Level2Model;

import java.util.HashMap;
import java.util.List;

public class HDayPlanJtgzAdapter extends BaseAdapter {
    Context mContext;
    public List<JobsModel> jobList;
    public List<JobsModel> xzJobList;
    public Level2Model level2Model;

    /**
     * Keyed by position in jobList; initDate puts in one entry for every job.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        HDayPlanJtgzAdapter.isSelected = isSelected;
    }

    public HDayPlanJtgzAdapter(Context mContext, Level2Model level2Model,
                            List<JobsModel> xzJobList) {
        this.mContext = mContext;
        this.level2Model = level2Model;
        this.jobList = level2Model.getJobs();
        this.xzJobList = xzJobList;
        // A new map each time an adapter is built, replacing the shared one.
        isSelected = new HashMap<Integer, Boolean>();
        getIsSelected().clear();
        initDate();
    }

    /**
     * The map is not recomputed, so checkboxes keep the states matched against the earlier list.
     */
    public void setList(List<JobsModel> xzJobList){
        this.xzJobList=xzJobList;
    }

    // 初始化isSelected的数据
    private void initDate() {
        // For each job, the inner loop stops at the first chosen job whose name is equal, and
        // found is reset for the next job. Example: jobs [X,Y,Z] with chosen [Z] gives {0:false,
        // 1:false, 2:true}.
        boolean found = false;
        for (int i = 0; i < jobList.size(); i++) {
            for (int j = 0; j < xzJobList.size(); j++) {
                if (xzJobList.get(j).getJobName().equals(jobList.get(i).getJobName())) {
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

    public int getCount() {
        return jobList.size();
    }

    public Object getItem(int position) {
        return jobList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.dayplan_cbr_item_list, null);
            holder.item_name = convertView
                    .findViewById(R.id.item_name);
            holder.view_choose = convertView
                    .findViewById(R.id.view_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item_name.setText(jobList.get(position).getJobName());
        // Unboxes the map value, so every position needs an entry. initDate gives one for each job
        // that existed at construction.
        holder.view_choose.setChecked(getIsSelected().get(position));
        return convertView;
    }

    public class ViewHolder {
        public TextView item_name;
        public CheckBox view_choose;
    }

}
