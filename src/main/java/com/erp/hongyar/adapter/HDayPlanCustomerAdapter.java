/*
 * Shows HDayPlanCustomerModel entries in rows of the hworkplanweek_list_item layout, four text
 * fields per row. appendList grows the backing list and always refreshes; clear empties it and
 * refreshes only when it held data.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HDayPlanCustomerModel;

import java.util.ArrayList;
import java.util.List;

public class HDayPlanCustomerAdapter extends BaseAdapter {

	Context context;
	protected List<HDayPlanCustomerModel> lists = new ArrayList<HDayPlanCustomerModel>();
	private LayoutInflater mInflater;

	public HDayPlanCustomerAdapter(Context context) {
		this.context = context;
	}

	// 清空当前Adapter的数据
	public void clear() {
		if (lists != null && lists.size() > 0) {
			lists.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Adds nothing for null or empty input, or when every incoming model already equals one held;
	 * a batch with any new entry is added in full.
	 */
	public void appendList(List<HDayPlanCustomerModel> list) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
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

		// The inflater is fetched from the context on every call, whether or not a new row must be
		// inflated.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder viewhoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hworkplanweek_list_item,
					null);
			viewhoder = new ViewHolder();

			viewhoder.workplan_week_mbz = convertView
					.findViewById(R.id.workplan_week_mbz);
			viewhoder.workplan_week_state = convertView
					.findViewById(R.id.workplan_week_state);
			viewhoder.workplan_week_gkmb = convertView
					.findViewById(R.id.workplan_week_gkmb);
			viewhoder.workplan_week_dt = convertView
					.findViewById(R.id.workplan_week_dt);
			convertView.setTag(viewhoder);
		} else {
			viewhoder = (ViewHolder) convertView.getTag();
		}

		// getMc, getKfzt, getLbmc and getXgrq fill the views workplan_week_mbz,
		// workplan_week_state, workplan_week_gkmb and workplan_week_dt, in that order.
		viewhoder.workplan_week_mbz.setText(lists.get(position).getMc());
		viewhoder.workplan_week_state.setText(lists.get(position).getKfzt());
		viewhoder.workplan_week_gkmb.setText(lists.get(position).getLbmc());
		viewhoder.workplan_week_dt.setText(lists.get(position).getXgrq());
		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row and reused through the view tag.
	 */
	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state;
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
	}

}
