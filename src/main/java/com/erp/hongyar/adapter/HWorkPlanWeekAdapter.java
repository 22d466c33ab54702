/*
 * Backs the week work-plan list of HWorkPlanActivity and drives that activity's four action
 * buttons from what the user has ticked. In normal mode each row shows an arrow image; once
 * itemLongClick or allItemChecked turns selection mode on, rows show a CheckBox instead. Ticking
 * or unticking a box records or drops the row's position and state string in data, and
 * setSubmitBtn then reads the distinct states held there to decide which buttons turn green and
 * clickable. Entries in data are keyed by list position, so they only match rows while the list
 * keeps its order, and clear() empties both together.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.activity.HWorkPlanActivity;
import com.erp.hongyar.model.HWorkPlanWeekModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HWorkPlanWeekAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity rather than a plain Context because setSubmitBtn and
     * allItemChecked reach straight into its txt_tj, txt_delete, txt_zt and txt_bj views.
     */
    private HWorkPlanActivity context;
    private List<HWorkPlanWeekModel> lists = new ArrayList<>();
    //更改状态界面时用到
    private boolean isLongItem = false;
    private boolean allItemChecked = false;
    private LayoutInflater mInflater;
    private int submit = -1;
    //记录CheckBox是否选中,item，key相同则取消选择
    public Map<Integer, String> data = new HashMap<Integer, String>();

    public HWorkPlanWeekAdapter(HWorkPlanActivity context) {
        this.context = context;
    }

    /**
     * Nothing is added when every item of newlist already equals one in lists, which also covers
     * an empty newlist, yet the view is still notified. Equality is whatever
     * HWorkPlanWeekModel.equals decides, so without an override only the same object counts as a
     * duplicate.
     */
    public void appendList(List<HWorkPlanWeekModel> newlist) {
        if (lists != null && !lists.containsAll(newlist)) {
            if (newlist != null && newlist.size() > 0) {
                lists.addAll(newlist);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selections are dropped too, since the keys in data are positions into the list being
     * emptied. An already empty list is left alone with no refresh.
     */
    public void clear() {
        if (lists != null && lists.size() > 0) {
            lists.clear();
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Entering or leaving selection mode always starts with nothing ticked; the activity's buttons
     * are not recoloured here.
     */
    public void itemLongClick(boolean isLongItem) {
        this.isLongItem = isLongItem;
        allItemChecked = false;
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Either value switches selection mode on. False also clears selections and greys all four
     * buttons. True puts every row into data, bound or not, and recomputes the buttons.
     */
    public void allItemChecked(boolean allItemChecked) {
        this.allItemChecked = allItemChecked;
        if (!allItemChecked) {
            data.clear();
            context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_tj.setClickable(false);
            context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_delete.setClickable(false);
            context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_zt.setClickable(false);
            context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_bj.setClickable(false);
        } else {
            // With a list whose rows hold states "0" and "1", this fills data with both values, so
            // setSubmitBtn counts two states and greys every button; only a list of a single state
            // leaves any button live.
            for (int i = 0; i < lists.size(); i++) {
                data.put(i, lists.get(i).getState());
            }
            setSubmitBtn(0);
        }
        this.isLongItem = true;
        notifyDataSetChanged();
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

    /**
     * The outcome depends only on the contents of data, so callers must update data before
     * calling.
     */
    public void setSubmitBtn(int position) {
        //进度是未提交时且选中,则提交，删除可点,
        boolean hasState0 = data.containsValue("0");
        //进度是待审核且选中,则取消提交，编辑，暂停可点
        boolean hasState1 = data.containsValue("1");
        //进度是已提交则都不可点
        boolean hasState2 = data.containsValue("2");
        boolean hasState3 = data.containsValue("3");
        //进度是呗驳回时也只有编辑可点
        boolean hasState4 = data.containsValue("4");

        boolean states[] = new boolean[]{hasState0, hasState1, hasState2, hasState3, hasState4};

        // Mixed selections are rejected: one ticked row of state "0" and one of state "1" give
        // selectCount 2, and all four buttons go grey.
        int selectCount = 0;
        for (int i = 0; i < states.length; i++) {
            if (states[i]) {
                selectCount++;
            }
        }
        if (selectCount > 1) {
            context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_tj.setClickable(false);
            context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_delete.setClickable(false);
            context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_zt.setClickable(false);
            context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_bj.setClickable(false);
            return;
        }
        // The checks run in the order "0", "1", "2", so with exactly one state present only that
        // state's branch runs.
        if (hasState0) {
            context.txt_tj.setText("提交");
            context.txt_tj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
            context.txt_tj.setClickable(true);
            context.txt_delete.setTextColor(context.getResources().getColor(R.color.contacts_gree));
            context.txt_delete.setClickable(true);
            context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_bj.setClickable(false);
            context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_zt.setClickable(false);
        } else if (hasState1) {
            // txt_tj serves two actions; its label switches here and goes back on the next
            // selection of state "0".
            context.txt_tj.setText("取消提交");
            context.txt_tj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
            context.txt_tj.setClickable(true);
            context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_delete.setClickable(false);
            context.txt_bj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
            context.txt_bj.setClickable(true);
            context.txt_zt.setTextColor(context.getResources().getColor(R.color.contacts_gree));
            context.txt_zt.setClickable(true);
        } else if (hasState2) {
            context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_tj.setClickable(false);
            context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_bj.setClickable(false);
            context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_delete.setClickable(false);
            context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_zt.setClickable(false);
        } else {
            // States "3" and "4" land here, and so does an empty selection after the last box is
            // unticked.
            context.txt_bj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
            context.txt_bj.setClickable(true);
            context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_tj.setClickable(false);
            context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
            context.txt_delete.setClickable(false);
        }

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The inflater service is fetched on every bind but is only used when a new row view has
        // to be inflated.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hworkplanweek_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.workplan_week_mbz = convertView.findViewById(R.id.workplan_week_mbz);
            viewHolder.workplan_week_state = convertView.findViewById(R.id.workplan_week_state);
            viewHolder.workplan_week_gkmb = convertView.findViewById(R.id.workplan_week_gkmb);
            viewHolder.workplan_week_dt = convertView.findViewById(R.id.workplan_week_dt);
            viewHolder.checkBox = convertView.findViewById(R.id.check);
            viewHolder.workplan_week_img = convertView.findViewById(R.id.workplan_week_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A fresh listener is attached on every bind because ListView recycles row views: the
        // captured position must be the row shown now, not the one the view first held.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String state = lists.get(position).getState();
                // CheckBox has already toggled itself when onClick runs, so isChecked gives the
                // new state.
                if (((CheckBox) v).isChecked()) {
                    data.put(position, state);
                } else {
                    data.remove(position);
                }
                setSubmitBtn(position);
            }
        });
        // n_state is the text shown in the state column; the raw state code is what the selection
        // logic compares.
        final String n_state=lists.get(position).getN_state();
        //判断是否显示checkbob
        if (isLongItem) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.workplan_week_img.setVisibility(View.GONE);
            // The box shows whether data holds the row, so a rebound row keeps its selection.
            if (data.containsKey(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.workplan_week_img.setVisibility(View.VISIBLE);
        }
        //状态为红色
        if (lists.get(position).getState().equals("0")) {
            // Rows with state "0" get a red target text and all others are reset to black, which
            // matters because a recycled view may still be red.
            viewHolder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.black));
        }
        viewHolder.workplan_week_mbz.setText(lists.get(position).getMbz().toString());
        viewHolder.workplan_week_state.setText(n_state);
        viewHolder.workplan_week_gkmb.setText(lists.get(position).getGkmb());
        viewHolder.workplan_week_dt.setText(lists.get(position).getYjwc());
        return convertView;
    }

    /**
     * Holds the row's child views in the convertView tag so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {
        TextView workplan_week_mbz;//目标值
        TextView workplan_week_state;//状态
        TextView workplan_week_gkmb;//关键目标
        TextView workplan_week_dt;
        ImageView workplan_week_img;//右箭头
        CheckBox checkBox;
    }
}
