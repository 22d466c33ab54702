/*
 * Supplies a fixed home menu grid, each cell a drawable paired with a string resource taken from
 * two parallel arrays. appendList copies those pairs into a list of maps keyed "image" and "text",
 * and the count and getView read only that list, so the grid stays empty until appendList has run.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    Context context;
    /**
     * Index i here pairs with index i of itemtext; appendList walks this array's length and reads
     * itemtext at the same index.
     */
    private Integer[] itempic = {R.drawable.oa, R.drawable.meeting, R.drawable.kaoqin, R.drawable.gongzuojihua, R.drawable.email, R.drawable.chanpingkongjian, R.drawable.yqsh, R.drawable.forum};
    private Integer[] itemtext = {R.string.func_gridview_OA, R.string.func_gridview_meeting, R.string.func_gridview_kaoqin, R.string.func_gridview_gongzuo, R.string.func_gridview_email, R.string.func_gridview_cpkj, R.string.fun_gridview_yqsh, R.string.func_gridview_lt};
    private List<HashMap<String, Integer>> itemlist = new ArrayList<HashMap<String, Integer>>();

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes repeated calls rebuild the same entries instead of appending
     * duplicates.
     */
    public void appendList() {
        itemlist.clear();
        for (int i = 0; i < itempic.length; i++) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("image", itempic[i]);
            map.put("text", itemtext[i]);
            itemlist.add(map);
        }

    }

    @Override
    public int getCount() {
        return itemlist.size();
    }

    @Override
    public Object getItem(int i) {
        return itemlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id since entries have no other key.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewhoder;
        if (view == null) {
            viewhoder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.home_gridview_item, null);
            viewhoder.home_gridview_item_pic = view
                    .findViewById(R.id.home_gridview_item_pic);
            viewhoder.home_gridview_item_text = view
                    .findViewById(R.id.home_gridview_item_text);
            view.setTag(viewhoder);
        } else {
            viewhoder = (ViewHolder) view.getTag();
        }
        // Both values are resource ids, so setText resolves the string resource rather than
        // printing the number.
        viewhoder.home_gridview_item_pic.setImageResource(itemlist.get(i).get("image"));
        viewhoder.home_gridview_item_text.setText(itemlist.get(i).get("text"));

        return view;
    }

    class ViewHolder {
        protected ImageView home_gridview_item_pic;

        protected TextView home_gridview_item_text;
    }

}
