/*
 * Shows year plan items in the same row layout used for week plans, with the state cell hidden.
 * appendList adds rows, skipping null, empty or already contained lists, and clear empties them.
 * getView binds hlzb, khbz and yjwc to the remaining cells.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlanYearModel;

import java.util.ArrayList;
import java.util.List;

public class HWorkPlanFromYearAdapter extends BaseAdapter {

	// 声明布局填充器
	private LayoutInflater mInflater;
	private List<HWorkPlanYearModel> lists = new ArrayList<HWorkPlanYearModel>();
	Context context;

	public HWorkPlanFromYearAdapter(Context context) {// 构造函数
		this.context = context;
	}

	/**
	 * A list whose elements are all already present is ignored, but a partly new list is appended
	 * whole; notifyDataSetChanged runs even when nothing was added.
	 */
	public void appendList(List<HWorkPlanYearModel> list) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();

	}

	public void clear() {
		if (lists != null && lists.size() > 0) {
			lists.clear();
			// Refreshes only when something was actually removed.
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		// 获得集合的大小决定list_item数量
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates only when no view is recycled; otherwise the holder comes from the tag. hlzb must
	 * be non-null, since toString is called on it.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// 获取list_item布局文件的视图
		// 实例化服务
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = mInflater.inflate(R.layout.hworkplanweek_list_item, null);
			holder = new ViewHolder();
			// 获取控件对象
			holder.workplan_week_mbz = view
					.findViewById(R.id.workplan_week_mbz);
			holder.workplan_week_state = view
					.findViewById(R.id.workplan_week_state);
			holder.workplan_week_gkmb = view
					.findViewById(R.id.workplan_week_gkmb);
			holder.workplan_week_dt = view
					.findViewById(R.id.workplan_week_dt);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 将数据显示到控件
		holder.workplan_week_mbz.setText(lists.get(position).getHlzb()
				.toString());
		// Year rows have no state, so the state cell is hidden. Nothing makes it visible again, so
		// reused views keep it hidden.
		holder.workplan_week_state.setVisibility(View.GONE);
		holder.workplan_week_gkmb.setText(lists.get(position).getKhbz());
		holder.workplan_week_dt.setText(lists.get(position).getYjwc());
		return view;
	}

	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state;
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
	}
}
