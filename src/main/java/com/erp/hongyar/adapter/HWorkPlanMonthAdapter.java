/*
 * Drives the month work plan list and the multi-select buttons of HWorkPlanActivity. appendList
 * loads the rows together with the xzzj mode. In selection mode, getView shows a check box on each
 * row; a click on it adds or removes that row's state in data and its score in sum. allItemChecked
 * does the same for all rows at once. After a change, setSubmitBtn reads the selected states and
 * sum, then recolours and enables or disables txt_tj, txt_delete, txt_zt and txt_bj on the
 * activity. appendList must run before any row is bound, since getView and setSubmitBtn call
 * xzzj.equals.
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
import com.erp.hongyar.activity.HWorkPlanActivity;
import com.erp.hongyar.model.HWorkPlanMonthModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HWorkPlanMonthAdapter extends BaseAdapter{
	
	/**
	 * Mode set by each appendList. "1" or "2" shows every row's score and lets submit work only
	 * when the selected scores total exactly 100.
	 */
	private String xzzj;
	private LayoutInflater mInflater;
	/**
	 * Running total of getFz over the selected rows, kept in step with data by the check box
	 * listener, allItemChecked and itemLongClick.
	 */
	public  int sum=0;
	/**
	 * While true, every row shows its check box instead of the image marker.
	 */
	private boolean isLongItem=false;
	private boolean allItemChecked=false;
	private List<HWorkPlanMonthModel> lists=new ArrayList<HWorkPlanMonthModel>();
	/**
	 * Keys are list positions and values that row's getState(). Only itemLongClick and
	 * allItemChecked(false) empty it as a whole.
	 */
	public Map<Integer,String> data=new HashMap<Integer,String>();//存放选中项的下标值
	
	private  HWorkPlanActivity  context;
	
	public HWorkPlanMonthAdapter(HWorkPlanActivity context){
		this.context=context;
	} 
	
	/**
	 * Uses the same skip rule as the other adapters, but xzzj is replaced on every call, even when
	 * the batch is skipped.
	 */
	public void appendList(List<HWorkPlanMonthModel> list,String xzzj){
		if(list!=null&&list.size()>0&&!lists.containsAll(list)){
			lists.addAll(list);
		}
		this.xzzj=xzzj;
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		if(lists!=null&&lists.size()>0){
			lists.clear();
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * 调用到此方法表示长按listview，内部有checkbox显示
	 * isLongItem 为true:选择中
	 */
	public void itemLongClick(boolean isLongItem){
		// Entering or leaving selection mode always starts with nothing selected and a zero total.
		this.isLongItem=isLongItem;
		data.clear();
		sum=0;
		this.allItemChecked=false;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 调用到此方法表示点击全选按钮,listview的checkbox全部处于选中状态
	 * true:全选状态  false:不是全选状态
	 */
	public void allItemChecked(boolean allItemChecked){
		this.allItemChecked=allItemChecked;
		this.isLongItem=true;//标识长按listview状态存在
		// Turning select-all off greys all four buttons here, because no bind calls setSubmitBtn
		// with an empty selection. Turning it on puts every row and its score into data and sum,
		// bound or not.
		if(!allItemChecked){
			sum=0;
			data.clear();
			context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_tj.setClickable(false);
			context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_delete.setClickable(false);
			context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_zt.setClickable(false);
			context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_bj.setClickable(false);				
		}else{
			// Adds each row's score onto sum and records its position and state. For example, rows
			// scored 40, 35 and 25 bring a zero sum to 100.
			for(int i=0;i<lists.size();i++){
				sum=sum+lists.get(i).getFz();
				data.put(i, lists.get(i).getState());
			}
			setSubmitBtn(0);
		}
		this.notifyDataSetChanged();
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

	
	/**
	 * 设置按钮是否可用
	 */
	public void setSubmitBtn(int position){
		
		// One flag per state "0" to "4". A selection holding only other values counts zero states
		// and falls to the last branch.
		boolean status[]={
				data.containsValue("0"),
				data.containsValue("1"),
				data.containsValue("2"),
				data.containsValue("3"),
				data.containsValue("4")
				};
		
		int stateCount=0;
		for(int i=0;i<status.length;i++){
			if(status[i]){
				stateCount++;
			}
		}
		// stateCount is the number of distinct states in the selection. For example, {0:"0", 3:"1"} gives
		// stateCount=2 and greys every button. An empty selection gives stateCount=0, matches none of the next
		// branches and falls to the last one.
		if(stateCount>1){//(stateCount>=2)选择中有多种状态的员工目标项时
			
			context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_tj.setClickable(false);
			context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_delete.setClickable(false);
			context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_zt.setClickable(false);
			context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_bj.setClickable(false);	
			
		}else if(data.containsValue("0")){//点击项中有（执行中）待提交状态的员工目标项
			
			//可以删除，提交
			context.txt_tj.setText("提交");
			
			//xzzj为1或2时，选中项分值合计为100才可以提交
			if(xzzj.equals("1")||xzzj.equals("2")){
				
				// Only state "0" rows are selected here. With xzzj "2", rows scored 60 and 40 give
				// sum 100 and a green, clickable submit; rows scored 60 and 30 give 90 and a grey
				// one. Other xzzj values enable submit whatever the total.
				if(sum==100){
					context.txt_tj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
					context.txt_tj.setClickable(true);
				}else{
					context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
					context.txt_tj.setClickable(false);
				}
				
			}else{
				
				context.txt_tj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
				context.txt_tj.setClickable(true);
				
			}
			

			// For "0" rows, delete is offered alongside submit, while edit and zt stay grey.
			context.txt_delete.setTextColor(context.getResources().getColor(R.color.contacts_gree));
			context.txt_delete.setClickable(true);
			
			context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_bj.setClickable(false);
			
			context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_zt.setClickable(false);
			
		}else if(data.containsValue("1")){//点击项中有（带确认）“待主管确认，提交后取消提交的按钮可用”，结束，编辑可用
			
			// A selection of "1" rows turns txt_tj into a cancel-submit action. Delete goes grey;
			// edit and zt go green.
			context.txt_tj.setText("取消提交");
			context.txt_tj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
			context.txt_tj.setClickable(true);
			
			context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_delete.setClickable(false);
			
			context.txt_bj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
			context.txt_bj.setClickable(true);
			
			context.txt_zt.setTextColor(context.getResources().getColor(R.color.contacts_gree));
			context.txt_zt.setClickable(true);
			
		}else if(data.containsValue("2")){//（2）全不可点击
			
			context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_tj.setClickable(false);
			
			context.txt_bj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_bj.setClickable(false);
			
			context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_delete.setClickable(false);
			
			context.txt_zt.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_zt.setClickable(false);
			
		}else{//(3，4)编辑可以点击，提交和删除不可用
		
			// Edit becomes clickable and txt_zt is left as it was. In this branch, the multi-state
			// branch and the "2" branch, txt_tj keeps whatever label was set last.
			context.txt_bj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
			context.txt_bj.setClickable(true);
			
			context.txt_tj.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_tj.setClickable(false);
			
			context.txt_delete.setTextColor(context.getResources().getColor(R.color.gray));
			context.txt_delete.setClickable(false);
			
			
			
		}
	}
	
	public View getView(final int position, View convertView,ViewGroup parent) {
		mInflater = (LayoutInflater)  context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		if (convertView == null) {
			convertView =mInflater.inflate(R.layout.hworkplanweek_list_item,null);
			holder = new ViewHolder();
			
			holder.workplan_week_mbz = convertView.findViewById(R.id.workplan_week_mbz);// 目标值
			holder.workplan_week_state = convertView.findViewById(R.id.workplan_week_state);// 状态
			holder.workplan_week_gkmb = convertView.findViewById(R.id.workplan_week_gkmb);
			holder.workplan_week_dt = convertView.findViewById(R.id.workplan_week_dt);// 日期
			holder.check=convertView.findViewById(R.id.check);//多选按钮
			holder.workplan_week_img=convertView.findViewById(R.id.workplan_week_img);
			holder.txt_qzf=convertView.findViewById(R.id.txt_qzf);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind, so it always uses this bind's position. Checking
		// adds the row's score and state; unchecking subtracts the score and removes the entry.
		// The buttons are then recalculated.
		holder.check.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
		    	String mstate=lists.get(position).getState();
		    	
		    	if(((CheckBox)v).isChecked()){
		    		sum=sum+lists.get(position).getFz();
					data.put(position, mstate);
		    	}else{
		    		// A total at or below zero stays at zero instead of going negative. For
		    		// example, sum 0 stays 0 after unchecking a 30-point row. Above zero, the
		    		// row's score is subtracted.
		    		if(sum<=0){
		    			sum=0;
		    		}else{
		    			sum=sum-lists.get(position).getFz();
		    		}
		    		data.remove(position);
		    	}
		    	setSubmitBtn(position);
			}
		});
		
		String state="";
		state+=lists.get(position).getN_state();		
		if(isLongItem){//当用户长按了时，把listview的所有的checkbox显示出来
			holder.check.setVisibility(View.VISIBLE);
			holder.workplan_week_img.setVisibility(View.GONE);
			
			// The box shows whether data holds the row, so a rebound row keeps its selection.
			if(data.containsKey(position)){
				holder.check.setChecked(true);
			}else{
				//这里判断此前点击了全选后，新加载了listview后默认不用全选状态
				holder.check.setChecked(false);
			}
			
		}else{
			holder.check.setVisibility(View.GONE);
			holder.workplan_week_img.setVisibility(View.VISIBLE);
		}
		
		//xzzj为1或2时显示分值
		if(xzzj.equals("1")||xzzj.equals("2")){
			holder.txt_qzf.setVisibility(View.VISIBLE);
			holder.txt_qzf.setText(lists.get(position).getFz()+"分");
		}else{
			holder.txt_qzf.setVisibility(View.GONE);
		}
		
		// Rows in state "0" draw their target value in red and all others in black. Both colours
		// are set because row views are recycled.
		if(lists.get(position).getState().equals("0")){
			holder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			holder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.workplan_week_mbz.setText(lists.get(position).getHlzb()+"");
		holder.workplan_week_state.setText(state);
		holder.workplan_week_gkmb.setText(lists.get(position).getXdfa()+"");
		holder.workplan_week_dt.setText(lists.get(position).getYjwc()+"");
		
		
		
		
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
