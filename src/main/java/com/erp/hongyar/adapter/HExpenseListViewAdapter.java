/*
 * An expandable list of expense records. Group headers show a GroupItem name with its child count
 * in brackets, and child rows show getDataBT and getDate of a ChildItem. mGroup and mChild run in
 * parallel: the children of group i are mChild.get(i), so positions line up only while both lists
 * have the same length. appendList adds child lists to mChild only, while the group count always
 * comes from mGroup.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.activity.HExpenseActivity;
import com.erp.hongyar.model.ChildItem;
import com.erp.hongyar.model.GroupItem;
import com.erp.hongyar.model.HExpenseListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HExpenseListViewAdapter
 */
public class HExpenseListViewAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater = null;
    /**
     * The caller's group list is held as given. After a notify, changes the caller makes to it
     * appear here.
     */
    private List<GroupItem> mGroup = null;
    /**
     * One child list per group, at the same index as its GroupItem in mGroup.
     */
    private List<List<ChildItem>> mChild = null;
    private List<HExpenseListModel> lists = new ArrayList<>();

    Context context;

    public HExpenseListViewAdapter(HExpenseActivity context, List<GroupItem> group,
                                List<List<ChildItem>> child) {
        this.context = context;
        mGroup = group;
        mChild = child;
        // Built once from the activity, then reused by both view methods.
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void appendList(List<List<ChildItem>> members) {
        // A batch is skipped only when every child list is already present by equals; otherwise it
        // is added in full.
        if (!mChild.containsAll(members)) {
            if (members != null) {
                if (members.size() > 0) {
                    mChild.addAll(members);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (lists != null) {
            if (lists.size() > 0) {
                lists.clear();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads mChild by group index, so each group position must have a child list.
        return mChild.get(groupPosition).size();
    }

    @Override
    public List<ChildItem> getGroup(int groupPosition) {
        // Returns the group's child list rather than its GroupItem.
        return mChild.get(groupPosition);
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return mChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids start again at 0 in every group, so they are not unique across groups;
        // hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hexpense_group, null);
            holder = new GroupViewHolder();
            holder.mGroupName = convertView
                    .findViewById(R.id.group_name);
            holder.mGroupCount = convertView
                    .findViewById(R.id.group_count);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.mGroupName.setText(mGroup.get(groupPosition).getName());
        // Count shown in brackets, for example "[3]" for a group with three children.
        holder.mGroupCount.setText("[" + mChild.get(groupPosition).size() + "]");
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hexpense_list_item, null);
            holder = new ChildViewHolder();
            holder.mChildBT = convertView
                    .findViewById(R.id.expense_bt);
            holder.mDate = convertView
                    .findViewById(R.id.expense_dtime);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.mChildBT.setText(getChild(groupPosition, childPosition)
                .getDataBT());
        holder.mDate.setText(getChild(groupPosition, childPosition).getDate());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts taps, so a child-click listener on the list gets them all.
        return true;
    }

    private class GroupViewHolder {
        TextView mGroupName;
        TextView mGroupCount;
    }

    private class ChildViewHolder {
        TextView mChildBT;
        TextView mDate;
    }

}
