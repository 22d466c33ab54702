/*
 * Feeds an ExpandableListView of FAQ entries: each group row shows a question as plain text, and
 * each child row renders that entry's reason and solution as HTML in two WebViews. Groups and
 * children come from two parallel lists that are set separately, where childLists.get(g) holds the
 * children of group g. Rows are inflated once and their child views cached in a holder stored as
 * the view's tag, so recycled views are only rebound.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.ProblemModel;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends BaseExpandableListAdapter {

    private String currentItem;
    private List<ProblemModel> groupLists = new ArrayList<>();
    /**
     * Needs an entry for every group position, because getChildrenCount and getChild index it by
     * group; a shorter list makes them throw IndexOutOfBoundsException.
     */
    private List<List<ProblemModel>> childLists = new ArrayList<>();
    Context context;

    public ProblemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the group list with the caller's list rather than adding to it, then refreshes.
     * appendchildList does not notify, so setting the children first lets this refresh pick up
     * both.
     */
    public void appendList(List<ProblemModel> list) {
        groupLists = list;
        notifyDataSetChanged();
    }

    public void appendchildList(List<List<ProblemModel>> list) {
        childLists = list;
    }

    /**
     * Empties the lists in place; once appendList and appendchildList have run, the fields hold
     * the lists handed in, so the caller's lists are emptied too.
     */
    public void clear() {
        groupLists.clear();
        childLists.clear();
        notifyDataSetChanged();
    }

    public void currentItem(String item) {
        this.currentItem = item;
    }

    @Override
    public int getGroupCount() {
        return groupLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are only positions and repeat across groups, since every group's first child
        // is 0; hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // The holder is tagged on the new view so a recycled convertView skips the
            // findViewById lookups.
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_group_problem, null);
            holder.listgroup_text = view
                    .findViewById(R.id.listgroup_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ProblemModel model = groupLists.get(groupPosition);

        holder.listgroup_text.setText(model.getFaq_question());

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ViewChildHolder holder;
        if (view == null) {
            holder = new ViewChildHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_child_problem, null);
            holder.listchild_reason = view.findViewById(R.id.listchild_reason);
            holder.listchild_solution = view.findViewById(R.id.listchild_solution);
            view.setTag(holder);
        } else {
            holder = (ViewChildHolder) view.getTag();
        }

        ProblemModel model = childLists.get(groupPosition).get(childPosition);

        holder.listchild_reason.getSettings().setDefaultTextEncodingName("UTF -8");
        // The reason HTML is loaded as UTF-8 text with a base URL, so relative links and image
        // paths inside it resolve against that server.
        holder.listchild_reason.loadDataWithBaseURL("http://203.0.113.10:9101/", model.getFaq_reason(), "text/html", "utf-8", null);
        holder.listchild_solution.getSettings().setDefaultTextEncodingName("UTF -8");
        holder.listchild_solution.loadDataWithBaseURL("http://203.0.113.10:9101/", model.getFaq_solution(), "text/html", "utf-8", null);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list treats child rows as disabled, so they take no selection or item clicks.
        return false;
    }

    class ViewHolder {
        TextView listgroup_text;
    }

    class ViewChildHolder {
        WebView listchild_solution, listchild_reason;
    }
}
