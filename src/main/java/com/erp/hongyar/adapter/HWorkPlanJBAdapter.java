/*
 * Shows HWorkPlanJBModel items as list rows: a target value, the publisher after a "来自" prefix, a
 * completion standard and an expected completion field. Callers add rows with appendList and empty
 * them with clear. getView binds the held row at each position into the hworkplanweek_list_item
 * layout and reuses recycled row views through a ViewHolder tag.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlanJBModel;

import java.util.ArrayList;
import java.util.List;

public class HWorkPlanJBAdapter extends BaseAdapter{
	
	Context context; 
	private LayoutInflater mInflater;
	/**
	 * getCount, getItem and getView all read this list by position; appendList and clear are the
	 * only calls that change it.
	 */
	private List<HWorkPlanJBModel> lists=new ArrayList<HWorkPlanJBModel>();
	
	public HWorkPlanJBAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * If every item in the batch is already held (judged by the model's equals), the batch is
	 * skipped. Otherwise the whole batch goes after the current rows. A refresh is requested in
	 * both cases.
	 */
	public void appendList(List<HWorkPlanJBModel> list){
		if(list!=null&&list.size()>0&&!lists.containsAll(list)){
			lists.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * The refresh fires only when rows were actually removed, so clearing an empty adapter redraws
	 * nothing.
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
	 * The position doubles as the row id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		// A fresh row is inflated and its four text views are looked up once; a recycled row hands
		// them back through its tag.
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
