/*
 * Region picker that lists regions level by level. The first load asks for the top level using an
 * empty region code. Selecting an entry either loads the children of that entry, replacing the
 * list, or stores it in rtnModel and finishes. finish always sends rtnModel back to the caller in
 * a RESULT_OK result. Selection comes in through selectPlace, which is public and takes a flg
 * argument that decides whether to drill down or return at once.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanHuiFDqAdapter;
import com.erp.hongyar.model.HDayPlanHuiFDqModel;
import com.erp.hongyar.model.response.HDayPlanHuiFDqResponse;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.HttpTools;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDayPlanHuiFDqActivity extends BaseActivity {
	protected ImageButton filter_button;
	protected TextView filter_title;
	protected ListView place_list;
	
	protected List<HDayPlanHuiFDqModel> huiFdq_list;
	protected HDayPlanHuiFDqAdapter hDayPlanHuiFDqAdapter;
	/**
	 * Parent region code for the next load: empty for the top level, then set to the code of the
	 * entry being drilled into.
	 */
	protected String s_dq = "";		//区域代码
	/**
	 * Child indicator of the last drilled entry, parsed from leafId; greater than zero means the
	 * entry has children.
	 */
	protected long i_leaf = 0;
	protected boolean isRefresh;
	protected HDayPlanHuiFDqModel rtnModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdayplanhuifdq);
		onViewChanged();
	}
	
	public void onViewChanged(){
		place_list = findViewById(R.id.place_list);
		filter_title = findViewById(R.id.filter_title);
		filter_button = findViewById(R.id.filter_button);
		
		hDayPlanHuiFDqAdapter = new HDayPlanHuiFDqAdapter();
		afterViews();
	}
	
	public void afterViews(){
		filter_title.setText(getResources().getString(R.string.kh_dq));
		filter_button.setVisibility(View.GONE);
		place_list.setAdapter(hDayPlanHuiFDqAdapter);
		loadData("http://203.0.113.10:9106/app/api");
	}
	
	private void loadData(String url){
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("dq", s_dq);
		
		String str = HttpTools.getRequestJson(map, "SGE00038", "Android");
		Log.i("ReqJson",str);
		// 请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", str);
		AHttp fh = new AHttp();
		fh.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			public void onSuccess(ResponseInfo<String> info) {
				Response<String> rep = JSON.parseObject(info.result, Response.class);// 成功的回执信息
				
				LogUtils.i("requstSuc,reply: " + info.result);
				getResult(JSON.toJSONString(rep.getData()));
			}

			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":" + msg);
				dismissProgressDialog();
				Toast.makeText(HDayPlanHuiFDqActivity.this, getResources().getString(R.string.netError), Toast.LENGTH_SHORT).show();
				place_list.refreshDrawableState();
			}
		});
	}
	
	private void getResult(String str){
		dismissProgressDialog();
		HDayPlanHuiFDqResponse response = JSON.parseObject(str, HDayPlanHuiFDqResponse.class);
				
		if(isRefresh){
			isRefresh = false;
			hDayPlanHuiFDqAdapter.clear();
		}
		// A null response is turned into an empty list so that the size check in selectPlace still
		// works.
		huiFdq_list = response == null ? new ArrayList<HDayPlanHuiFDqModel>() : response.getList();
		if (huiFdq_list.isEmpty()) {
			Toast.makeText(this, "该查询条件下没有数据", Toast.LENGTH_SHORT).show();
		} else {
			// The activity is passed along with the rows; selections come back through
			// selectPlace.
			hDayPlanHuiFDqAdapter.appendList(huiFdq_list, this);

		}
	}
	
	/**
	 * 重写finish方法，将选中的区域传给调用页
	 */
	@Override
	public void finish() {
		// Runs on every exit, including the back button, so the result is RESULT_OK even when
		// rtnModel is still null; the caller checks for null.
		Intent data = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("rtnModel", rtnModel);
		data.putExtras(b);
		setResult(RESULT_OK, data);
		// 关闭Activity，并返回当前类的信息
		super.finish();
	}
	
	/**
	 * 选中区域
	 */
	public void selectPlace(String leafId, String dq, String dqmc, int flg) {
		// With flg 0 the entry is checked for children; any other flg returns the entry at once.
		if (flg == 0) {
			selectPlace(leafId, dq, dqmc);
		} else {
			rtnModel = new HDayPlanHuiFDqModel();
			rtnModel.setDq(dq);
			rtnModel.setDqmc(dqmc);
			finish();
		}
	}
	
	/** 选中区域：有下级则加载下级，否则返回 */
	private void selectPlace(String leafId, String _dq, String _dqmc) {
		// Clicks are ignored while the last load returned no rows; huiFdq_list is also null until
		// the first successful response.
		if (huiFdq_list.size() > 0) {
			// leafId must be numeric text, or parseInt throws. Example: "2" loads the children of
			// _dq in place of the current list, and "0" returns _dq and _dqmc to the caller.
			i_leaf = Integer.parseInt(leafId);
			if (i_leaf > 0) {
				isRefresh = true;
				s_dq = _dq;
				loadData("http://203.0.113.10:9106/app/api");
			} else {
				rtnModel = new HDayPlanHuiFDqModel();
				rtnModel.setDq(_dq);
				rtnModel.setDqmc(_dqmc);
				finish();
			}
		}
	}
	
	
}
