/*
 * Edits one customer record of category 01 or 02, keeping its number in xh ("0" while new) and its
 * category in lb. afterViews turns the extras into xh, lb and the title, and calls loadInfo only
 * for an existing record. The reply's data goes through getInfo, which fills the form and may
 * replace xh with the server's number. Saving first passes filter_button's required-field checks;
 * saveInfo then posts the form together with xh and lb. Both requests share the progress dialog
 * and turn a non-1 succflag into a message from Constant.errorCode.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.model.HDayPlanKHXXModel;
import com.erp.hongyar.model.response.HDayPlanQDInfoResponse;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 客户新增 / 查看（潜在客户、工程客户）
 * 传入：
 * "name" = "khkf"（潜在客户，类别 01）或 "gckhkf"（工程客户，类别 02）；
 * "xh"（已有客户的序号，客户开发列表打开时传入）。
 * 已有客户先用 SGE00042 读取，保存用 SGE00044（带客户类别 lb），保存成功后关闭。
 */
public class HDayPlanCustomerAddActivity extends BaseActivity {
	/**
	 * Both requests in this screen go to this single endpoint. The transaction code inside the
	 * content decides the operation.
	 */
	private static final String SERVER_URL = "http://203.0.113.10:9106/app/api";
	/** 潜在客户 */
	private static final String LB_QZKH = "01";
	/** 工程客户 */
	private static final String LB_GCKH = "02";

	protected TextView filter_title;
	protected Button filter_button;
	protected EditText khmc;
	protected EditText lxr;
	protected EditText tel;
	protected EditText detailaddr;
	protected EditText remark;

	/**
	 * Intent extra that selects the category. Any value other than "gckhkf" falls back to
	 * potential customer.
	 */
	protected String name = "";
	// 客户序号，"0" 为新增
	protected String xh = "0";
	// 客户类别
	protected String lb = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdayplancustomer_edit);
		onViewChanged();
	}

	public void onViewChanged() {
		filter_title = (TextView) findViewById(R.id.filter_title);
		filter_button = (Button) findViewById(R.id.filter_button);
		khmc = (EditText) findViewById(R.id.khmc);
		lxr = (EditText) findViewById(R.id.lxr);
		tel = (EditText) findViewById(R.id.tel);
		detailaddr = (EditText) findViewById(R.id.detailaddr);
		remark = (EditText) findViewById(R.id.remark);
		filter_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filter_button();
			}
		});
		afterViews();
	}

	public void afterViews() {
		// Read again here so that saveInfo can use the current employee code.
		loginModel = getLibApplication().getLoginModel();
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		if (StringUtils.isBlank(name)) {
			name = "";
		}
		xh = intent.getStringExtra("xh");
		// A missing or blank xh becomes "0", which every later check treats as a new record.
		if (StringUtils.isBlank(xh)) {
			xh = "0";
		}

		boolean isNew = xh.equals("0");
		// Sets lb and the title together, so the loaded record, the title and the saved category
		// always agree.
		if (name.equals("gckhkf")) {
			lb = LB_GCKH;
			filter_title.setText(isNew ? R.string.customer_add_gckh : R.string.customer_gckh);
		} else {
			lb = LB_QZKH;
			filter_title.setText(isNew ? R.string.customer_add_qzkh : R.string.customer_qzkh);
		}
		// A new record has nothing to read, so the form starts empty.
		if (!isNew) {
			loadInfo();
		}
	}

	/**
	 * 读取已有客户
	 */
	protected void loadInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The read request names the record as baxh, while the save request names it as xh.
		map.put("baxh", xh);
		map.put("lb", lb);
		String json = HttpTools.getRequestJson(map, "SGE00042", "Android");
		Log.i("ReqJson", json);
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, SERVER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				dismissProgressDialog();
				// An empty reply body is reported as a network error, not as a server error.
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response<Object> response = JSON.parseObject(responseInfo.result, Response.class);
					// succflag 1 means success. Any other value shows the text that
					// Constant.errorCode maps to the reply's error code.
					if (response.getHeader().getSuccflag() == 1) {
						getInfo(JSON.toJSONString(response.getData()));
					} else {
						Toast.makeText(HDayPlanCustomerAddActivity.this,
								Constant.errorCode.get(response.getHeader().getErrorcode()), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HDayPlanCustomerAddActivity.this, getResources().getString(R.string.netError),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":" + msg);
				// The dialog is hidden on both paths, so a failed request never leaves it on
				// screen.
				dismissProgressDialog();
				Toast.makeText(HDayPlanCustomerAddActivity.this, getResources().getString(R.string.httpError),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 把读到的客户信息填入表单
	 */
	protected void getInfo(String data) {
		// The data is turned back into text before this call, so an absent data field can arrive
		// as the literal text null as well as blank.
		if (StringUtils.isBlank(data) || data.equals("null")) {
			return;
		}
		HDayPlanQDInfoResponse info = JSON.parseObject(data, HDayPlanQDInfoResponse.class);
		HDayPlanKHXXModel khxx = info.getKhxx();
		if (khxx == null) {
			return;
		}
		// Takes the server's number when it has one, so the later save updates that record.
		if (khxx.getXh() != null) {
			xh = String.valueOf(khxx.getXh());
		}
		khmc.setText(khxx.getMc());
		lxr.setText(khxx.getLxr());
		tel.setText(khxx.getLxfs());
		// The detailed address is stored in the record's ty2 field.
		detailaddr.setText(khxx.getTy2());
		remark.setText(khxx.getBz());
	}

	/**
	 * 保存
	 */
	protected void filter_button() {
		// Customer name, contact and phone are required and are checked in that order, stopping at
		// the first blank one. Address and remark may be empty.
		if (StringUtils.isBlank(khmc.getText().toString())) {
			Toast.makeText(this, "客户名称不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isBlank(lxr.getText().toString())) {
			Toast.makeText(this, "联系人不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isBlank(tel.getText().toString())) {
			Toast.makeText(this, "联系人电话不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		saveInfo();
	}

	protected void saveInfo() {
		// The employee code from the login model is preferred. Without a model, the login name
		// saved in preferences is used.
		String ywy = loginModel != null ? loginModel.getYgbm() : getGH();
		Map<String, Object> map = new HashMap<String, Object>();
		// xh "0" asks the server to create a record. Any other value updates that record.
		map.put("xh", xh);
		map.put("lb", lb);
		map.put("mc", khmc.getText().toString().trim());
		map.put("lxr", lxr.getText().toString().trim());
		map.put("lxfs", tel.getText().toString().trim());
		map.put("ty2", detailaddr.getText().toString().trim());
		map.put("bz", remark.getText().toString().trim());
		map.put("ywy", ywy);
		String json = HttpTools.getRequestJson(map, "SGE00044", "Android");
		Log.i("SGE00044 ReqJson", json);
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, SERVER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				dismissProgressDialog();
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response<Object> response = JSON.parseObject(responseInfo.result, Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						Toast.makeText(HDayPlanCustomerAddActivity.this, R.string.customer_save_ok, Toast.LENGTH_SHORT)
								.show();
						// The screen closes only after a confirmed save. On failure it stays open
						// so the user can retry.
						finish();
					} else {
						Toast.makeText(HDayPlanCustomerAddActivity.this,
								Constant.errorCode.get(response.getHeader().getErrorcode()), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HDayPlanCustomerAddActivity.this, getResources().getString(R.string.netError),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":" + msg);
				dismissProgressDialog();
				Toast.makeText(HDayPlanCustomerAddActivity.this, getResources().getString(R.string.httpError),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
