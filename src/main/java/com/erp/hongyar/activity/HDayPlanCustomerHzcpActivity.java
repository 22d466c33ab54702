/*
 * Multi-choice list of product series for a dealer. afterViews reads the earlier picks and the
 * dealer code from the extras, binds an adapter over names, and requests SGE00043. getResult
 * refills hzcpList and names in the same order, so a row position indexes both lists. It then
 * ticks each row whose tjz5 code is in the earlier picks. On confirm, filter_button copies the
 * ticked rows by position into new models and returns them.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.model.HDayPlanHzcpModel;
import com.erp.hongyar.model.response.HDayPlanHzcpResponse;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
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

/**
 * 合作产品系列选择（渠道客户新增 HDayPlanCutomeQDActivity 以请求码 2 打开）
 * 传入："xzHzcp"（已选的 List&lt;HDayPlanHzcpModel&gt;）、"khdm"（上级经销商客户代码）
 * 返回：RESULT_OK，"xzHzcp"（勾选的 ArrayList&lt;HDayPlanHzcpModel&gt;）；返回键不带回结果
 */
public class HDayPlanCustomerHzcpActivity extends BaseActivity {
	protected TextView filter_title;
	protected Button filter_button;
	protected ListView hzcp_list;

	// 服务器返回的全部产品系列
	protected List<HDayPlanHzcpModel> hzcpList = new ArrayList<HDayPlanHzcpModel>();
	// 进入时已选的产品系列
	protected List<HDayPlanHzcpModel> xzHzcp;
	/**
	 * Row labels shown by the adapter. Each index matches the same index in hzcpList.
	 */
	protected List<String> names = new ArrayList<String>();
	/**
	 * Built on names itself, so changing names and calling notifyDataSetChanged refreshes the
	 * rows.
	 */
	protected ArrayAdapter<String> hzcpAdapter;
	protected String khdm = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdayplancustomer_hzcp);
		onViewChanged();
	}

	public void onViewChanged() {
		filter_title = (TextView) findViewById(R.id.filter_title);
		filter_button = (Button) findViewById(R.id.filter_button);
		hzcp_list = (ListView) findViewById(R.id.hzcp_list);
		filter_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filter_button();
			}
		});
		afterViews();
	}

	@SuppressWarnings("unchecked")
	public void afterViews() {
		filter_title.setText(R.string.customer_hzcp_title);
		// A missing extra becomes an empty list, so isSelected needs no null check.
		xzHzcp = (List<HDayPlanHzcpModel>) getIntent().getSerializableExtra("xzHzcp");
		if (xzHzcp == null) {
			xzHzcp = new ArrayList<HDayPlanHzcpModel>();
		}
		khdm = getIntent().getStringExtra("khdm");
		// A missing dealer code is sent as an empty string rather than omitted.
		if (StringUtils.isEmpty(khdm)) {
			khdm = "";
		}
		hzcpAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
		// Multiple-choice mode lets the ListView itself keep the checked state that filter_button
		// reads.
		hzcp_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		hzcp_list.setAdapter(hzcpAdapter);
		loadData("http://203.0.113.10:9106/app/api");
	}

	/**
	 * 读取上级经销商的合作产品系列
	 */
	private void loadData(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		// khdm is the only request parameter, so the server picks the series from the dealer code
		// alone.
		map.put("khdm", khdm);
		String json = HttpTools.getRequestJson(map, "SGE00043", "Android");
		Log.i("ReqJson", json);
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				dismissProgressDialog();
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response<Object> response = JSON.parseObject(responseInfo.result, Response.class);
					// succflag 1 means success. Other values show the text that Constant.errorCode
					// maps to the error code.
					if (response.getHeader().getSuccflag() == 1) {
						getResult(JSON.toJSONString(response.getData()));
					} else {
						Toast.makeText(HDayPlanCustomerHzcpActivity.this,
								Constant.errorCode.get(response.getHeader().getErrorcode()), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HDayPlanCustomerHzcpActivity.this, getResources().getString(R.string.netError),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":" + msg);
				// The dialog is hidden on both paths, so a failed request never leaves it on
				// screen.
				dismissProgressDialog();
				Toast.makeText(HDayPlanCustomerHzcpActivity.this, getResources().getString(R.string.httpError),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示产品系列，进入时已选的打勾
	 */
	public void getResult(String data) {
		HDayPlanHzcpResponse response = null;
		// A blank body or the literal text null leaves response null, which gives an empty list
		// below.
		if (!StringUtils.isBlank(data) && !data.equals("null")) {
			response = JSON.parseObject(data, HDayPlanHzcpResponse.class);
		}
		// Both lists are cleared together and refilled in the same order, which keeps each
		// position the same in both.
		hzcpList.clear();
		names.clear();
		if (response != null && response.getList() != null) {
			hzcpList.addAll(response.getList());
		}
		for (HDayPlanHzcpModel model : hzcpList) {
			names.add(model.getTjz5mc());
		}
		hzcpAdapter.notifyDataSetChanged();
		// With no rows there is nothing to tick. Confirming then returns an empty selection.
		if (hzcpList.isEmpty()) {
			Toast.makeText(this, R.string.customer_hzcp_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		for (int i = 0; i < hzcpList.size(); i++) {
			// Ticks are set after notifyDataSetChanged, so they apply to the rows that now exist.
			hzcp_list.setItemChecked(i, isSelected(hzcpList.get(i)));
		}
	}

	private boolean isSelected(HDayPlanHzcpModel model) {
		for (HDayPlanHzcpModel sel : xzHzcp) {
			// Matches on the tjz5 code, not on object identity. An earlier pick with a null code
			// never matches.
			if (sel.getTjz5() != null && sel.getTjz5().equals(model.getTjz5())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 确定：把勾选的产品系列带回
	 */
	protected void filter_button() {
		// Only positions ticked at confirm time are returned. Earlier picks missing from the
		// server list are dropped.
		ArrayList<HDayPlanHzcpModel> selected = new ArrayList<HDayPlanHzcpModel>();
		for (int i = 0; i < hzcpList.size(); i++) {
			if (hzcp_list.isItemChecked(i)) {
				// Copies only code and name into a new model, so the caller gets fresh objects
				// carrying just those two fields.
				HDayPlanHzcpModel han = new HDayPlanHzcpModel();
				han.setTjz5(hzcpList.get(i).getTjz5());
				han.setTjz5mc(hzcpList.get(i).getTjz5mc());
				selected.add(han);
			}
		}
		Intent data = new Intent();
		data.putExtra("xzHzcp", selected);
		// The list goes back under the same "xzHzcp" key the caller used to pass the earlier
		// picks.
		setResult(RESULT_OK, data);
		finish();
	}
}
