/*
 * Lets the user pick work items from the jobs list of a Level2Model. It works in one of two modes,
 * chosen by the choseflg extra. In single mode, a plain list returns the clicked job's name and
 * type at once. In multi mode, HDayPlanJtgzAdapter shows check boxes, each click toggles the job
 * into or out of jobsSelect, and finish returns the whole jobsSelect list. The caller supplies the
 * model, the list of already selected jobs and the clearSelect flag as intent extras.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanJtgzAdapter;
import com.erp.hongyar.model.JobsModel;
import com.erp.hongyar.model.Level2Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HDayPlanJtgzActivity extends BaseActivity {
	
	/**头部**/
	protected ImageButton  filter_button;
	protected TextView filter_title;
	
	protected  Level2Model level2Model;
	protected  List<JobsModel> jobsSelect ;       	    //已选中的工作项
	protected  HDayPlanJtgzAdapter planJtgzAdapter;
	
	protected List<String> spdata; // 数据源  用于列表显示
	/**
	 * Keyed by job name; if two jobs share a name, the type of the later one is kept.
	 */
	protected HashMap<String, String> map; // 数据源 用于点击列表项返回时回传参数
	

	protected  ListView list_plan_actual_job;
	protected boolean choseflg;           // true 多选模式   false 单选后直接返回
	protected boolean  clearSelect = false ;              //是否清空选中项
	
	@Override/** 在onCreate里面找到控件 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dayplanajob);
		//获取跳转界面提交的数据
		Bundle b = getIntent().getExtras();
		level2Model = (Level2Model) b.getSerializable("level2Model");
		jobsSelect = (List<JobsModel>)b.getSerializable("jobsSelect");
		clearSelect = b.getBoolean("clearSelect");
		// The list is emptied before the adapter is built, so the adapter starts with no jobs
		// selected.
		if(jobsSelect.size()>0  && clearSelect )
			clearSelect() ;    //清空传递过来的数据
		choseflg = b.getBoolean("choseflg"); //选择模式标识
			// The adapter exists only in multi mode; single mode builds an ArrayAdapter in
			// onViewChanged instead.
			if(choseflg)
			planJtgzAdapter = new HDayPlanJtgzAdapter( this, level2Model ,jobsSelect );
		onViewChanged();
	}
	
	/**
	 * 清空传递过来的数据
	 */
	public  void clearSelect(){
		jobsSelect.clear() ;
	}

	/** 控件赋值及响应设置 */
	public void onViewChanged() {
		//********头部控件设置*************************/
		filter_title = findViewById(R.id.filter_title);
        filter_title.setText("客户具体工作项");
		filter_button = findViewById(R.id.filter_button);                 //筛选
		filter_button.setVisibility(View.GONE);
		
		
		//********头部控件设置结束************************/
		
		//******工作项listView动态加载*****/
		list_plan_actual_job = findViewById(R.id.list_plan_actual_job);
		if (!choseflg) {
			spdata = new ArrayList<String>();
			map = new HashMap<String, String>();
			
			for (JobsModel job : level2Model.getJobs()) {
				spdata.add(job.getJobName());
				map.put(job.getJobName(),job.getJobType());
			}
			ArrayAdapter<String> spadapter = new ArrayAdapter<String>(HDayPlanJtgzActivity.this
					, android.R.layout.simple_list_item_1, spdata);
			list_plan_actual_job.setAdapter(spadapter);
			list_plan_actual_job
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent i = new Intent();
							String jobName = spdata.get(position);
							i.putExtra("jobName", jobName);
							// The result is set before finish, and the finish override adds
							// nothing here because choseflg is false. Pressing back sets no
							// result, so the caller gets RESULT_CANCELED.
							i.putExtra("jobType", map.get(jobName));
							setResult(RESULT_OK, i);
							HDayPlanJtgzActivity.this.finish();
						}
					});
		} else {
			list_plan_actual_job.setAdapter(planJtgzAdapter);
			list_plan_actual_job                 //响应选中事件
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							changeSelectStatus(position, view);
						}

					});
		}
		//****************************/
	}
	
	void changeSelectStatus( int position, View view ){
		// Relies on the adapter storing its ViewHolder as the row view's tag.
		HDayPlanJtgzAdapter.ViewHolder holder = (HDayPlanJtgzAdapter.ViewHolder) view.getTag();
		String jobName = level2Model.getJobs().get(position).getJobName() ;
		String jobType = level2Model.getJobs().get(position).getJobType() ;
		//改变勾选状态
		holder.view_choose.toggle();
		// The adapter's selection map is keyed by list position, while jobsSelect matches jobs by
		// name.
		planJtgzAdapter.getIsSelected().put(position, holder.view_choose.isChecked());
		boolean exist =false  ;
		//select 集合中是否存在该项目
		Iterator<JobsModel> iterator = jobsSelect.iterator();
		while (iterator.hasNext()) {
			JobsModel selected = iterator.next();
			if ( selected.getJobName().equals(jobName) ) {
				exist = true ;
				jobsSelect.remove(selected);
				planJtgzAdapter.setList(jobsSelect);
				break ;
			}
		}
		// Example: clicking an unselected job adds a new JobsModel with its name and type;
		// clicking it again removes it by name.
		if( ! exist ){   // 不存在则加入选中集合
			JobsModel jobsnew = new JobsModel();					
			jobsnew.setJobName(jobName);
			jobsnew.setJobType(jobType);
			jobsSelect.add(jobsnew);
			planJtgzAdapter.setList(jobsSelect);
		}
	}
	
	/**
	 * 重写finish方法，多选模式下将选中的工作项传给调用页
	 */
	@Override
	public void finish() {
		// In multi mode, every exit, including back, returns the current selection with RESULT_OK.
		if(choseflg) {
			Intent data = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("jobsSelect", (Serializable) jobsSelect);
			data.putExtras(b);
			setResult(RESULT_OK, data);
		}
		// 关闭Activity，并返回当前类的信息
		super.finish();
	}

}
