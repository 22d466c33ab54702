/*
 * Lets the user tick or untick people in a list and hands the resulting selection back to the
 * caller. The caller passes two serialized lists: "zjList" holds the rows to show and "slList"
 * holds the people already chosen, and both go to the adapter. Each tap flips that row's checkbox
 * and adds or removes the person in slList by employee code. finish then returns slList as
 * "back_slList" with RESULT_OK.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanCBRAdapter;
import com.erp.hongyar.model.HWorkPlanZJXSModel;

import java.io.Serializable;
import java.util.List;

public class HDayPlanCBRActivity extends BaseActivity {
	protected ListView home_listview_funlist;
	protected HDayPlanCBRAdapter hDayPlanCBRAdapter;
	protected ImageView filter_button;
	/**
	 * zjList is indexed by list position; slList is changed in place and is the list that gets
	 * returned.
	 */
	private List<HWorkPlanZJXSModel> zjList, slList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funlist);
		onViewChanged();
	}

	public void onViewChanged() {

		home_listview_funlist = findViewById(R.id.home_listview_funlist);
		filter_button = findViewById(R.id.filter_button);
		afterView();
	}

	@SuppressWarnings("unchecked")
	protected void afterView() {
		filter_button.setVisibility(View.GONE);
		zjList = (List<HWorkPlanZJXSModel>) getIntent().getSerializableExtra("zjList");
		slList = (List<HWorkPlanZJXSModel>) getIntent().getSerializableExtra("slList");
		hDayPlanCBRAdapter = new HDayPlanCBRAdapter(this, zjList, slList);
		home_listview_funlist.setAdapter(hDayPlanCBRAdapter);
		home_listview_funlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeSelectStatus(position, view);
			}
		});
	}

	/**
	 * 改变选择状态
	 */
	void changeSelectStatus(int position, View view) {
		// The row view's tag holds the adapter's ViewHolder, which is how the row's checkbox is
		// reached.
		final HDayPlanCBRAdapter.ViewHolder holder = (HDayPlanCBRAdapter.ViewHolder) view.getTag();
		String ygxm = zjList.get(position).getYgxm();
		String ygbm = zjList.get(position).getYgbm();

		holder.view_choose.toggle();
		hDayPlanCBRAdapter.getIsSelected().put(position, holder.view_choose.isChecked());
		boolean removed = false;
		// People are matched by employee code only. The loop breaks right after remove, so
		// iteration does not continue over the changed list.
		for (HWorkPlanZJXSModel selected : slList) {
			if (selected.getYgbm().equals(ygbm)) {
				slList.remove(selected);
				hDayPlanCBRAdapter.setList(slList);
				removed = true;
				break;
			}
		}
		// A code that is not yet present is appended as a new model carrying only the code and the
		// name.
		if (!removed) {
			HWorkPlanZJXSModel mModel = new HWorkPlanZJXSModel();
			mModel.setYgbm(ygbm);
			mModel.setYgxm(ygxm);
			slList.add(mModel);
			hDayPlanCBRAdapter.setList(slList);
		}
	}

	@Override
	public void finish() {
		// Building the result in finish means that leaving with the back key also returns the
		// selection.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("back_slList", (Serializable) slList);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
