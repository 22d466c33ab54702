/*
 * A list row view that inflates list_item_dayplanmenu into itself and binds its child views once,
 * then fills them from one SortModel at a given position. build() must run before setItemView,
 * because the child fields are null until onViewChanged binds them. setItemView stores the list
 * and count that getPositionForSection later scans. With those, it shows the letter header only on
 * the first row of each initial-letter group.
 */
package com.erp.hongyar.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.SortModel;

import java.util.List;

public class DayPlanMenuItemView extends RelativeLayout {

	private View view;
	/**
	 * Guards against inflating twice if onFinishInflate is called again, which would add a second
	 * copy of the layout's children.
	 */
	private boolean alreadyInflated_ = false;
	protected TextView catalog;
	protected TextView item_sort_dept;
	protected TextView item_sort_ygbm;
	protected int count = 0;
	protected List<SortModel> lists;
	LinearLayout slider_left_layout;
	TextView workplan_sliding_name;
	ImageView sliding_left_imag;

	public DayPlanMenuItemView(Context context) {
		super(context);
	}

	public static DayPlanMenuItemView build(Context context) {
		DayPlanMenuItemView instance = new DayPlanMenuItemView(context);
		// Calling onFinishInflate directly performs the inflation and binding for a view created
		// in code rather than from XML.
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// Passing this as root attaches the layout's children directly to this view.
			view = inflate(getContext(), R.layout.list_item_dayplanmenu, this);
			onViewChanged(view);
		}

		super.onFinishInflate();
	}

	public void onViewChanged(View view) {
		slider_left_layout = view
				.findViewById(R.id.slider_left_layout);
		workplan_sliding_name = view
				.findViewById(R.id.workplan_sliding_name);
		catalog = view.findViewById(R.id.catalog);
		item_sort_dept = view.findViewById(R.id.item_sort_dept);
		item_sort_ygbm = view.findViewById(R.id.item_sort_ygbm);
		sliding_left_imag = view
				.findViewById(R.id.sliding_left_imag);
	}
	
	public void changeSelect(int resource){
		sliding_left_imag.setBackgroundResource(resource);
	}

	public void setItemView(boolean isVisible, int position, int selectid,
			List<SortModel> list, int count) {
		this.count = count;
		this.lists = list;
		// Sorting Select
		if (isVisible) {
			slider_left_layout.setVisibility(View.VISIBLE);
			// Visibility is already set here, so an out-of-range or null row still shows the
			// layout but keeps its previous drawable.
			if (position >= list.size()) {
				return;
			}
			if (list.get(position) == null) {
				return;
			}
			boolean isDelete = list.get(position).getIsDelete();
			// A row marked deleted gets the selected drawable even when it is not the selected
			// position.
			if (position == selectid || isDelete){
				sliding_left_imag.setBackground(getContext()
						.getResources().getDrawable(R.drawable.home_func_select));
			} else {
				sliding_left_imag.setBackground(getContext()
						.getResources().getDrawable(R.drawable.home_func_unselect));
			}
		} else {
			slider_left_layout.setVisibility(View.GONE);
		}
		// Repeated because the hidden branch skipped the earlier bounds check.
		if (position >= list.size()) {
			return;
		}
		SortModel mContent = list.get(position);
		if (mContent == null) {
			return;
		}
		String catalog = getAlpha(mContent.getPinyinlastname());
		int section = getSectionForPosition(mContent);
		// 设置第一个的字母
		if (position == getPositionForSection(section)) {
			this.catalog.setVisibility(View.VISIBLE);
			this.catalog.setText(catalog);
		} else {
			this.catalog.setVisibility(View.GONE);
		}
		item_sort_ygbm.setText(mContent.getYgbm());

		workplan_sliding_name.setText(mContent.getYgxm());
		item_sort_dept.setText(mContent.getBmmc() + "/" + mContent.getZwsm());

	}

	/**
	 * 根据user实体中的首字母获取相应的分区
	 */

	public int getSectionForPosition(SortModel model) {
		// The section is the uppercased first character code of the name, so the name must be
		// non-null and non-empty.
		String str = model.getPinyinlastname().toUpperCase();
		return str.charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans only the first count entries, so count must not exceed the list size; no match
		// yields -1.
		for (int i = 0; i < count; i++) {

			String sortStr = lists.get(i).getPinyinlastname().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	private String getAlpha(String str) {
		if (null == str) {
			return "";
		}
		// The trimmed name must be non-empty, and a non-letter first character such as "3x" maps
		// to "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}

	}

}
