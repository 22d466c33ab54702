/*
 * Lists candidate people with a checkbox each, checked when the person also appears in a second,
 * preselected list. The constructor copies the candidate list, replaces the static isSelected map,
 * and initDate fills it with one flag per candidate index; getView then reads that flag for each
 * row.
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
import com.erp.hongyar.model.HWorkPlanZJXSModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HDayPlanCBRAdapter extends BaseAdapter {
	private Context mContext;
	private List<HWorkPlanZJXSModel> lists = new ArrayList<HWorkPlanZJXSModel>();
	private List<HWorkPlanZJXSModel> slList;
	/**
	 * Static, so all instances share one map and each new adapter replaces it; getView expects a
	 * flag for every index in lists.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public HDayPlanCBRAdapter(Context context,
			List<HWorkPlanZJXSModel> workYZList,
			List<HWorkPlanZJXSModel> workXSList) {
		isSelected = new HashMap<Integer, Boolean>();
		this.mContext = context;
		if (workYZList != null && !lists.containsAll(workYZList)
				&& workYZList.size() > 0) {
			lists.addAll(workYZList);
		}
		this.slList = workXSList;
		getIsSelected().clear();
		initDate();
	}

	/**
	 * Only the candidates are removed; the flags map is left as it is.
	 */
	public void clear() {
		if (lists != null && lists.size() > 0) {
			lists.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Compares getYgbm values: with candidates A, B, C and a preselected list holding C, indices 0
	 * and 1 map to false and 2 to true. The mark flag is reset after each candidate so one match
	 * does not carry over.
	 */
	private void initDate() {
		boolean mark = false;
		for (int i = 0; i < lists.size(); i++) {
			for (HWorkPlanZJXSModel model : slList) {
				if (model.getYgbm().equals(lists.get(i).getYgbm())) {
					getIsSelected().put(i, true);
					mark = true;
					break;
				}
			}
			if (!mark) {
				getIsSelected().put(i, false);
			}
			mark = false;
		}
	}

	/**
	 * Only swaps the preselected list; the flags are not recomputed, since initDate runs only from
	 * the constructor.
	 */
	public void setList(List<HWorkPlanZJXSModel> workXSList) {
		this.slList = workXSList;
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

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		HDayPlanCBRAdapter.isSelected = isSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
		holder.item_name.setText(lists.get(position).getYgxm());
		holder.view_choose.setChecked(getIsSelected().get(position));

		return convertView;
	}

	public class ViewHolder {
		public TextView item_name;
		public CheckBox view_choose;
	}
}
