/*
 * Shows one customer code and name in a selection list; when tapped, it returns that pair to the
 * calling activity as its result and closes the activity. Rows bound through setItemView come from
 * a search and are also saved into the local customer store via CustomDAO if the code is not
 * already there. Rows bound through setCustomerItemView are returned without saving. The context
 * must be an Activity, since the tap handler casts it to set the result.
 */
package com.erp.hongyar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HDayPlanCustomModel;
import com.erp.hongyar.model.HDayPlanSearchModel;
import com.erp.hongyar.utils.CustomDAO;

public class HDayPlanListItemView extends LinearLayout {
	protected GridView dayplan_noScrollgridview;
	protected TextView itm_khdm;
	protected TextView itm_khmc;
	protected LinearLayout layout_item;
	
	protected HDayPlanSearchModel model;
	protected Context context;
	
	public HDayPlanListItemView(Context context) {
		super(context);
		this.context = context;
	}
	public static HDayPlanListItemView build(Context context) {
		HDayPlanListItemView instance = new HDayPlanListItemView(context);
		instance.onFinishInflate();
		return instance;
	}
	/**
	 * Ensures the layout is inflated only once, whether onFinishInflate is reached from build or
	 * from the framework.
	 */
	private boolean alreadyInflated_ = false;
	@Override
	public void onFinishInflate() {
		if(!alreadyInflated_) {
			alreadyInflated_ = true;
			onViewChanged(inflate(getContext(), R.layout.hdayplan_list_item, this));
		}
		super.onFinishInflate();
	}
	public void onViewChanged(View view){
		this.dayplan_noScrollgridview=view.findViewById(R.id.dayplan_noScrollgridview); 
		this.layout_item=view.findViewById(R.id.layout_item);
		this.itm_khdm=view.findViewById(R.id.itm_khdm);
		this.itm_khmc=view.findViewById(R.id.itm_khmc);
		/**
		 * 选择客户后写客户信息日志
		 */
		if (layout_item!=null){
			layout_item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					layout_item();
				}
			}); 
		}
	}
	
 
	
	/**
	 * @param model
	 * @param khdm
	 * @param khmc
	 */
	private boolean customerType=false;  
	public void setItemView(HDayPlanSearchModel model,String khdm,String khmc){
		this.model=model; 
		// Reset on each bind because a reused row may last have been bound as a saved customer.
		customerType=false;
		itm_khdm.setText(khdm);
		itm_khmc.setText(khmc);
	}
	
	
	 /**
	  * @param khdm
	  * @param khmc
	  */
	public void setCustomerItemView(String khdm,String khmc){
		itm_khdm.setText(khdm);
		itm_khmc.setText(khmc);
		customerType=true;
	}
	
	private CustomDAO customDAO;
	/**
	 * 销毁Activity并且带回数据
	 */
	protected void layout_item(){
		Intent mIntent = new Intent();
		// The values are read back from the text views, so the result is whatever the last bind
		// displayed.
		String khdm=itm_khdm.getText().toString();
		String khmc=itm_khmc.getText().toString();
		mIntent.putExtra("khdm", khdm);
		mIntent.putExtra("khmc", khmc);
		  if(!customerType){
			  customDAO=new CustomDAO(context);
			  // Codes already in the store are skipped, so selecting the same customer twice still
			  // leaves a single entry.
			  if(!customDAO.exist(khdm)){
				  HDayPlanCustomModel model=new HDayPlanCustomModel();
				  model.setCustomid(khdm);
				  model.setCustomname(khmc);
				  customDAO.add(model);
			  }
		  } 
		 ((Activity) context).setResult(Activity.RESULT_OK, mIntent);
		 ((Activity) context).finish(); 

	}
}
