/*
 * Shows month plan items in a plain ListView, using the row layout named for week plans, with the
 * check box hidden and the image shown. appendList adds items and records xzzj, which getView uses
 * to decide whether each row shows its fz score; clear empties the list. getView sets no
 * listeners, so the rows are display only.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlanMonthModel;

import java.util.ArrayList;
import java.util.List;

public class HWorkPlanFromMonthAdapter extends BaseAdapter {

	// 声明布局填充器
	private LayoutInflater mInflater;
	private List<HWorkPlanMonthModel> lists = new ArrayList<HWorkPlanMonthModel>();
	/**
	 * Replaced by every appendList call. getView calls equals on it, so it must be non-null before
	 * any row is drawn.
	 */
	private String xzzj;
	Context context;

	public HWorkPlanFromMonthAdapter(Context context) {// 构造函数
		this.context = context;
	}

	/**
	 * Adds list only if it is non-null, non-empty and not already fully contained in lists; xzzj
	 * is replaced and the view refreshed in either case.
	 */
	public void appendList(List<HWorkPlanMonthModel> list, String xzzj) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		this.xzzj = xzzj;
		notifyDataSetChanged();

	}

	public void clear() {
		if (lists != null && lists.size() > 0) {
			lists.clear();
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
	 * Fetches the inflater on each call and inflates only when no view is recycled; a reused view
	 * brings its holder through the tag.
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
			holder.check = view.findViewById(R.id.check);
			holder.workplan_week_img = view
					.findViewById(R.id.workplan_week_img);
			holder.txt_qzf = view.findViewById(R.id.txt_qzf);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		final String n_state = lists.get(position).getN_state();

		// The shared layout has a check box that this list never shows.
		holder.check.setVisibility(View.GONE);
		holder.workplan_week_img.setVisibility(View.VISIBLE);
		// Only xzzj "1" or "2" shows the score, so fz 85 shows "85分"; any other value hides the
		// score cell.
		if (xzzj.equals("1") || xzzj.equals("2")) {
			holder.txt_qzf.setVisibility(View.VISIBLE);
			holder.txt_qzf.setText(lists.get(position).getFz() + "分");
		} else {
			holder.txt_qzf.setVisibility(View.GONE);
		}

		// 将数据显示到控件
		String mbz_title = "";
		// If getHlzb returns null, the exception is swallowed and the title stays empty, so the
		// row still renders.
		try {
			mbz_title = lists.get(position).getHlzb().toString();
		} catch (Exception e) {
		}
		holder.workplan_week_mbz.setText(mbz_title);
		holder.workplan_week_state.setText(n_state);
		holder.workplan_week_gkmb.setText(lists.get(position).getXdfa());
		holder.workplan_week_dt.setText(lists.get(position).getYjwc());
		return view;
	}

	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state;
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
		TextView txt_qzf;
		CheckBox check;
		ImageView workplan_week_img;
	}
}
