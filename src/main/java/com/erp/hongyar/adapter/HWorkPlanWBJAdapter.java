/*
 * Shows HWorkPlanWBJModel items in the hworkplanweek_list_item layout. Each row carries a target
 * value, the publisher after a "来自" prefix, a completion standard and an expected completion
 * field. appendList and clear manage the held rows. getView binds a row by position and keeps its
 * looked-up text views on the row view's tag, so recycled rows skip the lookups.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlanWBJModel;

import java.util.ArrayList;
import java.util.List;

public class HWorkPlanWBJAdapter extends BaseAdapter{
	
	Context context; 
	private LayoutInflater mInflater;
	/**
	 * This list is the sole data source for getCount, getItem and getView.
	 */
	private List<HWorkPlanWBJModel> lists=new ArrayList<HWorkPlanWBJModel>();
	
	public HWorkPlanWBJAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * Appends the whole batch unless every item in it is already held (by the model's equals). The
	 * list refreshes even when nothing was added.
	 */
	public void appendList(List<HWorkPlanWBJModel> list){
		if(list!=null&&list.size()>0&&!lists.containsAll(list)){
			lists.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Refreshes only when rows were removed; an empty adapter stays as it is.
	 */
	public void clear(){
		if(lists!=null&&lists.size()>0){
			lists.clear();
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	/**
	 * The row id is simply its position.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		// New rows are inflated and their four text views cached; recycled rows return the cached
		// set through getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hworkplanweek_list_item,null);
			holder = new ViewHolder();
			holder.workplan_week_mbz=convertView.findViewById(R.id.workplan_week_mbz);
			holder.workplan_week_state=convertView.findViewById(R.id.workplan_week_state);
			holder.workplan_week_gkmb=convertView.findViewById(R.id.workplan_week_gkmb);
			holder.workplan_week_dt=convertView.findViewById(R.id.workplan_week_dt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.workplan_week_mbz.setText(lists.get(position).getMbz().toString());//目标值
		holder.workplan_week_state.setText("来自  "+lists.get(position).getN_fbr());//发布人
		holder.workplan_week_gkmb.setText(lists.get(position).getGkmb());//完成标准
		holder.workplan_week_dt.setText(lists.get(position).getYjwc());//预计完成
		
		return convertView;
	}
	
	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state;
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
		
	}

}
