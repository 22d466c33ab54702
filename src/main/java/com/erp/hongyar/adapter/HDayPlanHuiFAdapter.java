/*
 * Shows a list of HDayPlanSearchModel rows, each with the values of getKhdm and getKhmc, and opens
 * HDayPlanCustomZLActivity for the tapped row. The owner fills the list through appendList and
 * empties it with clear. getView reuses row views through a ViewHolder kept as the view's tag.
 * Each bind attaches a new MyClickListener that carries that row's khdm and zrxh into the intent
 * extras.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.activity.HDayPlanCustomZLActivity;
import com.erp.hongyar.model.HDayPlanSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日计划-新建客户：新建回复
 *
 * @ClassName: HDayPlanHuiFAdapter
 */
public class HDayPlanHuiFAdapter extends BaseAdapter {

    /**
     * Rows in the order they were appended; list positions index straight into this list.
     */
    private List<HDayPlanSearchModel> lists = new ArrayList<HDayPlanSearchModel>();

    Context context;

    public HDayPlanHuiFAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<HDayPlanSearchModel> members) {
        // The whole batch is skipped only when every element is already present by equals. A batch
        // with some new rows is added in full, duplicates included: lists [A,B] plus members [B,C]
        // gives [A,B,B,C]. An empty batch adds nothing, because containsAll of an empty list is
        // true.
        if (!lists.containsAll(members)) {
            if (members != null) {
                if (members.size() > 0) {
                    lists.addAll(members);
                }
            }
        }
        // Runs even when nothing was added, so the list redraws on every call.
        notifyDataSetChanged();
    }

    public void clear() {
        if (lists != null) {
            // Notifies only when rows were really removed.
            if (lists.size() > 0) {
                lists.clear();
                notifyDataSetChanged();
            }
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
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A layout is inflated only for a new view; a recycled view brings its holder back from
        // the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.hdayplan_list_item, null);
            viewHolder.itm_khdm = view
                    .findViewById(R.id.itm_khdm);
            viewHolder.itm_khmc = view.findViewById(R.id.itm_khmc);
            viewHolder.layout_item = view
                    .findViewById(R.id.layout_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.itm_khdm.setText(lists.get(position).getKhdm());

        viewHolder.itm_khmc.setText(lists.get(position).getKhmc());
        // A new listener is built on each bind, so a recycled row never keeps the khdm and zrxh of
        // the row it showed before.
        viewHolder.layout_item.setOnClickListener(new MyClickListener(
                lists.get(position).getKhdm(), lists.get(position).getZrxh()));
        return view;

    }

    private class MyClickListener implements View.OnClickListener {
        String khdm = "";
        String zrxh = "";

        public MyClickListener(String khdm, String zrxh) {
            this.khdm = khdm;
            this.zrxh = zrxh;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,
                    HDayPlanCustomZLActivity.class);
            intent.putExtra("khdm", khdm);
            intent.putExtra("zrxh", zrxh);
            context.startActivity(intent);
        }
    }

    class ViewHolder {
        TextView itm_khdm;
        TextView itm_khmc;
        LinearLayout layout_item;
    }
}
