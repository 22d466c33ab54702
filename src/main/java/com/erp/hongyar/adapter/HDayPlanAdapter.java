/*
 * Backs a day-plan list whose rows are all HDatyPlanOneListItemView instances built from
 * HDayPlanModel entries. appendList adds incoming models and remembers the activity, which getView
 * hands to each row together with a mode number and a layout call chosen by the model's type
 * string. The last row of a list with more than one entry is flagged so its view can change which
 * layout parts are shown.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.hongyar.activity.HDayPlanActivity;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.view.HDatyPlanOneListItemView;

import java.util.ArrayList;
import java.util.List;

public class HDayPlanAdapter extends BaseAdapter {

    Context context;
    /**
     * Public and changed in place; clear empties it without notifying, so callers must refresh the
     * view themselves.
     */
    public List<HDayPlanModel> lists = new ArrayList<>();

    public HDayPlanAdapter(Context context) {
        this.context = context;
    }

    protected HDayPlanActivity dayplanActivity;

    /**
     * An empty adapter takes any non-empty list; otherwise the list is added only when the current
     * items, compared by HDayPlanModel equality, do not already contain all of it, so resending
     * the same batch adds nothing while a batch with even one new entry is added in full.
     */
    public void appendList(List<HDayPlanModel> list,
                           HDayPlanActivity activity) {

        if (!(lists.size() > 0) && list != null && list.size() > 0) {
            lists.addAll(list);
        } else if (list != null && !lists.containsAll(list)) {
            if (list.size() > 0) {
                lists.addAll(list);
            }
        }
        notifyDataSetChanged();
        this.dayplanActivity = activity;
    }

    public void clear() {
        if (lists != null && lists.size() > 0) {
            lists.clear();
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

        String type = lists.get(position).getType();
        HDatyPlanOneListItemView view = null;
        // True only for the final row of a multi-row list: with 3 rows position 2 qualifies, but a
        // lone row at position 0 does not.
        boolean islast = position == lists.size() - 1 && position > 0;
        // A fresh row comes from build and a recycled one is cast back, which holds because every
        // view this method returns is this type.
        if (convertView == null) {
            view = HDatyPlanOneListItemView.build(context);
            // Types 1 and 4 use mode 1 with setLayoutVisibleOne; 2 uses mode 3 with
            // setlayoutVisibleTwo5; 3 uses mode 2 with setlayoutVisibleTwo6; 5, 6 and 7 use mode 1
            // with setlayoutVisibleTwo5, setlayoutVisibleTwo6 and setlayoutVisibleFour; any other
            // type leaves the view unfilled.
            if (type.equals("1")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setLayoutVisibleOne(islast);
            } else if (type.equals("2")) {
                view.setItemView_one(lists.get(position), dayplanActivity,
                        3);
                view.setlayoutVisibleTwo5(islast);
            } else if (type.equals("3")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 2);
                view.setlayoutVisibleTwo6(islast);
            } else if (type.equals("4")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setLayoutVisibleOne(islast);
            } else if (type.equals("5")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setlayoutVisibleTwo5(islast);
            } else if (type.equals("6")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setlayoutVisibleTwo6(islast);
            } else if (type.equals("7")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setlayoutVisibleFour(islast);
            }
        } else {
            view = (HDatyPlanOneListItemView) convertView;
            // Same type mapping as above, applied to the recycled row so it shows this position's
            // model.
            if (type.equals("1")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setLayoutVisibleOne(islast);
            } else if (type.equals("2")) {
                view.setItemView_one(lists.get(position), dayplanActivity,
                        3);
                view.setlayoutVisibleTwo5(islast);
            } else if (type.equals("3")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 2);
                view.setlayoutVisibleTwo6(islast);
            } else if (type.equals("4")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setLayoutVisibleOne(islast);
            } else if (type.equals("5")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setlayoutVisibleTwo5(islast);
            } else if (type.equals("6")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setlayoutVisibleTwo6(islast);
            } else if (type.equals("7")) {
                view.setItemView_one(lists.get(position), dayplanActivity, 1);
                view.setlayoutVisibleFour(islast);
            }
        }
        return view;
    }
}
