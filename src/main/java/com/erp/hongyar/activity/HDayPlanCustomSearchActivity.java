/*
 * Lets the user search customers by code, page through the results and return the chosen customer
 * to the caller. A query or a pull-down resets to page 1 and sets isRefresh, while a pull-up asks
 * for the next page. getKhmc posts the filter, the signed-in employee code and the paging values,
 * and on a success flag passes the data to getResult. getResult clears old rows when isRefresh is
 * set, appends the page and advances currentPage. Tapping a row sets RESULT_OK with "khdm" and
 * "khmc" and closes the screen, and filter_button slides the filter panel in or out.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanSearchAdapter;
import com.erp.hongyar.model.HDayPlanSearchModel;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.response.HDayPlanSearchResponse;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class HDayPlanCustomSearchActivity extends BaseActivity implements View.OnClickListener {
	protected EditText customer_khdm;
	protected Button customer_reset, customer_query;
	protected PullToRefreshListView customer_listview;
	protected TextView filter_title;
	protected ImageButton filter_button;
	protected RelativeLayout customer_filter_rl;
	protected HDayPlanSearchAdapter hDayPlanSearchAdapter;
	/**
	 * Mirrors the rows given to the adapter, in the same order, so a clicked position can be
	 * mapped back to its model.
	 */
	protected LinkedList<HDayPlanSearchModel> dayPlanSearchlists;// 数据源

	/**
	 * The next page to request. It only moves forward after a non-empty page arrives.
	 */
	private int currentPage = 1;// 当前查询页数
	private int pageSize = 30;// 每页显示的数量
	/**
	 * When set, the next result replaces the list instead of extending it. getResult clears the
	 * flag once it has been used.
	 */
	private boolean isRefresh = false; // 是否第一页刷新
	/**
	 * Chooses which of the two messages an empty page shows.
	 */
	protected boolean toast = true;
	protected String khmc = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdplan_customer);
		loginModel = getLibApplication().getLoginModel();
		// With no stored login, a model is built from getGH() and the token, if there is one, and
		// kept in the application so that requests can send ywy.
		if (loginModel == null) {// loginModel为空，通过gh拉取
			loginModel = new LoginModel();
			String gh = getGH();
			loginModel.setYgbm(gh);
			if (!StringUtils.isEmpty(getToken()))
				loginModel.setToken(getToken());
			getLibApplication().setLoginModel(loginModel);
		}
		onViewChanged();
	}

	public void onViewChanged() {

		customer_khdm = findViewById(R.id.customer_khdm);
		customer_reset = findViewById(R.id.customer_reset);
		customer_reset.setOnClickListener(this);
		customer_query = findViewById(R.id.customer_query);
		customer_query.setOnClickListener(this);
		customer_listview = findViewById(R.id.customer_listview);
		filter_title = findViewById(R.id.filter_title);
		filter_title.setText("客户查询");
		filter_button = findViewById(R.id.filter_button);
		filter_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (customer_filter_rl.getVisibility() == View.VISIBLE) {
					initEndAni();
				} else if (customer_filter_rl.getVisibility() == View.GONE) {
					initStartAni();
				}
			}
		});
		customer_filter_rl = findViewById(R.id.customer_filter_rl);
		afterViews();
	}

	@SuppressWarnings("unchecked")
	protected void afterViews() {
		hDayPlanSearchAdapter = new HDayPlanSearchAdapter(this);
		dayPlanSearchlists = new LinkedList<HDayPlanSearchModel>();
		ListView actualScrollView = customer_listview.getRefreshableView();
		actualScrollView.setAdapter(hDayPlanSearchAdapter);
		actualScrollView.setVerticalScrollBarEnabled(false);
		actualScrollView.setVerticalScrollBarEnabled(false);

		// 设置上拉加载文本
		customer_listview.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.home_pull_sljzgd));
		customer_listview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getResources().getString(R.string.home_pull_zzjz));
		customer_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getResources().getString(R.string.home_pull_fkyjz));
		customer_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 and replaces the rows. A pull-up keeps
				// currentPage, which getResult already advanced, so it fetches the following page.
				if (customer_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					currentPage = 1;
					isRefresh = true;
					getKhmc("http://203.0.113.10:9106/app/api");
				}
				if (customer_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
					getKhmc("http://203.0.113.10:9106/app/api");
			}
		});

		// 设置OnItemClick事件，返回所选客户的编码和名称
		customer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The refreshable list puts its header row at position 0, so the data index is
				// position - 1; the first customer arrives as position 1.
				HDayPlanSearchModel customer = dayPlanSearchlists.get(position - 1);
				String khbh = customer.getKhdm();
				String khmc = customer.getKhmc();
				final Intent intent = new Intent();
				intent.putExtra("khdm", khbh);
				intent.putExtra("khmc", khmc);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void getKhmc(String servicePath) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("khdm", customer_khdm.getText().toString());
		param.put("khmc", "");
		param.put("ywy", loginModel.getYgbm());
		// With pageSize 30, page 3 asks for rows 61 to 90.
		param.put("page_number", currentPage);
		param.put("page_size", pageSize);
		showProgressDialog();
		// HttpTools wraps the map together with the service code and client type into the request
		// JSON, which is sent as the form field "content".
		String json = HttpTools.getRequestJson(param, "SGE00028", "Android");
		Log.i("ReqJson", json);
		final RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("content", json);
		AHttp ajaxUtils = new AHttp();
		ajaxUtils.send(HttpRequest.HttpMethod.POST, servicePath, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.i("requstSuc,reply: " + response.result);
				// An empty reply shows a network error. A reply whose succflag is not 1 shows the
				// text that Constant.errorCode maps to its error code.
				if (StringUtils.isEmpty(response.result)) {
					Toast.makeText(HDayPlanCustomSearchActivity.this, getResources().getString(R.string.netError),
							Toast.LENGTH_SHORT).show();
				} else {
					Response result = JSON.parseObject(response.result, Response.class);
					if (result.getHeader().getSuccflag() == 1) {// 请求成功
						getResult(JSON.toJSONString(result.getData()));
					} else {// 请求失败
						Toast.makeText(HDayPlanCustomSearchActivity.this,
								Constant.errorCode.get(result.getHeader().getErrorcode()), Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Every outcome ends the pull animation, or the list would stay in its refreshing
				// state.
				dismissProgressDialog();
				customer_listview.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":" + msg);
				Toast.makeText(HDayPlanCustomSearchActivity.this, getResources().getString(R.string.httpError),
						Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				customer_listview.onRefreshComplete();
			}
		});
	}

	private void getResult(String data) {
		dismissProgressDialog();
		HDayPlanSearchResponse result = JSON.parseObject(data, HDayPlanSearchResponse.class);
		List<HDayPlanSearchModel> tempList;
		if (isRefresh) {
			isRefresh = false;
			// Clearing both the mirror list and the adapter keeps their positions aligned for the
			// click handler.
			dayPlanSearchlists.clear();
			hDayPlanSearchAdapter.clear();
		}
		tempList = result.getList();
		// An empty page leaves the filter panel as it is and shows a message; a page with rows
		// closes the panel so the list can be seen.
		if (tempList.isEmpty()) {
			if (toast) {
				Toast.makeText(this, "该查询条件下没有数据", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
		} else {
			initEndAni();
		}
		hDayPlanSearchAdapter.appendList(tempList);
		dayPlanSearchlists.addAll(tempList);
		customer_listview.onRefreshComplete();
		// Example: a first query returning 30 rows moves currentPage from 1 to 2, and a later
		// empty page leaves it at 2.
		if (tempList.size() > 0)
			currentPage++;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.customer_reset:
				// Reset only clears the text field; the rows already shown stay until the next
				// query.
				customer_khdm.getText().clear();
				break;
			case R.id.customer_query:
				isRefresh = true;
				currentPage = 1;
				getKhmc("http://203.0.113.10:9106/app/api");
				break;
		}
	}

	public void initEndAni() {
		// Setting GONE before the animation starts lets the filter_button toggle see the new state
		// at once.
		customer_filter_rl.setVisibility(View.GONE);
		Animation dialogAni = AnimationUtils.loadAnimation(this, R.anim.filterdialog_exit
		);
		customer_filter_rl.startAnimation(dialogAni);
	}

	public void initStartAni() {
		customer_filter_rl.setVisibility(View.VISIBLE);
		Animation dialogAni = AnimationUtils.loadAnimation(this, R.anim.filterdialog_enter
		);
		customer_filter_rl.startAnimation(dialogAni);
	}
}
