/*
 * Shows HWorkPlan3JjlDetail2Model items as read-only rows in the same hworkplanweek_list_item
 * layout the other work plan adapters inflate. Rows arrive through appendList and leave through
 * clear. getView binds a target value, a state label, a plan text and an expected completion field
 * for each position. It also hides the row's check box and score text, so only the image marker
 * shows.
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
import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;

import java.util.ArrayList;
import java.util.List;

public class HWorkPlanJlMonthAdapter extends BaseAdapter{
	
	Context context; 
	private LayoutInflater mInflater;
	private List<HWorkPlan3JjlDetail2Model> lists=new ArrayList<HWorkPlan3JjlDetail2Model>();
	
	public HWorkPlanJlMonthAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * A batch whose items are all already present is skipped; otherwise all of it is appended. The
	 * list is refreshed either way.
	 */
	public void appendList(List<HWorkPlan3JjlDetail2Model> list){
		if(list!=null&&list.size()>0&&!lists.containsAll(list)){
			lists.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Refreshes only if rows were actually removed.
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

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		// First use inflates the row and caches its seven child views; a recycled row returns them
		// through its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hworkplanweek_list_item,null);
			holder = new ViewHolder();
			holder.workplan_week_mbz=convertView.findViewById(R.id.workplan_week_mbz);
			holder.workplan_week_state=convertView.findViewById(R.id.workplan_week_state);
			holder.workplan_week_gkmb=convertView.findViewById(R.id.workplan_week_gkmb);
			holder.workplan_week_dt=convertView.findViewById(R.id.workplan_week_dt);
			holder.check=convertView.findViewById(R.id.check);
			holder.workplan_week_img=convertView.findViewById(R.id.workplan_week_img);
			holder.txt_qzf=convertView.findViewById(R.id.txt_qzf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String state=lists.get(position).getN_state();
		String workplan_week_mbz="";
		
		// Visibility is set on every bind because the shared layout has a check box and score
		// field that this list never shows.
		holder.check.setVisibility(View.GONE);
		holder.workplan_week_img.setVisibility(View.VISIBLE);
		
		holder.txt_qzf.setVisibility(View.GONE);
		
		
		// If reading or converting the target value throws, the exception is dropped and the row
		// shows an empty target text instead of failing the bind.
		try {
			workplan_week_mbz=lists.get(position).getHlzb().toString();//目标值
		} catch (Exception e) {
			
		}
		
		holder.workplan_week_mbz.setText(workplan_week_mbz);
		holder.workplan_week_state.setText(state);
		// The plan text from getXdfa fills the field the other adapters use for the completion
		// standard.
		holder.workplan_week_gkmb.setText(lists.get(position).getXdfa());
		holder.workplan_week_dt.setText(lists.get(position).getYjwc());//预计完成
		
		
		return convertView;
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
