/*
 * Lists HDayPlanHuiFDqModel rows and reports taps back to HDayPlanHuiFDqActivity.selectPlace. Each
 * row shows getDqmc as its title, plus the dq and leaf values in two more TextViews. On a tap the
 * listener reads those three values back from the row's views, not from the model. It passes 0 for
 * a tap on the image and 1 for a tap on the title. appendList must run before any row is drawn,
 * because it also supplies the activity that getView inflates with and that receives the
 * callbacks.
 */
package com.erp.hongyar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.activity.HDayPlanHuiFDqActivity;
import com.erp.hongyar.model.HDayPlanHuiFDqModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访完，汇报对签列表
 */

public class HDayPlanHuiFDqAdapter extends BaseAdapter {

    private List<HDayPlanHuiFDqModel> lists = new ArrayList<HDayPlanHuiFDqModel>();
    /**
     * Set only by appendList and used by both getView and the click listener, so it stays null
     * until the first appendList.
     */
    private HDayPlanHuiFDqActivity mContext;

    /**
     * Merges by the same rule as the other adapters: a batch is skipped only when all its elements
     * are already present. The activity reference is replaced on every call, even when no rows are
     * added.
     */
    public void appendList(List<HDayPlanHuiFDqModel> members, HDayPlanHuiFDqActivity mContext) {
        if (!lists.containsAll(members)) {
            if (members != null) {
                if (members.size() > 0) {
                    lists.addAll(members);
                }
            }
        }
        this.mContext = mContext;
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
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_func, null);
            viewHolder.item_func_select = view
                    .findViewById(R.id.item_func_select);
            viewHolder.item_func_title = view
                    .findViewById(R.id.item_func_title);
            viewHolder.dq = view
                    .findViewById(R.id.dq);
            viewHolder.leaf = view
                    .findViewById(R.id.leaf);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_func_title.setText(lists.get(position).getDqmc());
        // The arrow image is set again on every bind, whatever the recycled view showed.
        viewHolder.item_func_select.setImageResource(R.drawable.user_img_right);
        viewHolder.dq.setText(lists.get(position).getDq());
        viewHolder.leaf.setText(lists.get(position).getLeaf());

        // Both listeners share this holder. Recycling rebinds the holder's views, so at click time
        // they report the row that is currently shown.
        viewHolder.item_func_title.setOnClickListener(new MyClickListener(viewHolder));
        viewHolder.item_func_select.setOnClickListener(new MyClickListener(viewHolder));

        return view;

    }

    private class MyClickListener implements View.OnClickListener {
        ViewHolder holder;

        public MyClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Chooses the flag by the id of the tapped view; a view with any other id does
            // nothing.
            switch (v.getId()) {
                case R.id.item_func_select:
                    // Arguments go in the order leaf, dq, title, then the flag, 0 here for the
                    // image.
                    mContext.selectPlace(holder.leaf.getText().toString(), holder.dq.getText().toString(), holder.item_func_title.getText().toString(), 0);
                    break;
                case R.id.item_func_title:
                    mContext.selectPlace(holder.leaf.getText().toString(), holder.dq.getText().toString(), holder.item_func_title.getText().toString(), 1);
                    break;
            }
        }
    }

    class ViewHolder {
        protected ImageView item_func_select;
        protected TextView item_func_title;
        protected TextView dq;
        protected TextView leaf;
    }
}
