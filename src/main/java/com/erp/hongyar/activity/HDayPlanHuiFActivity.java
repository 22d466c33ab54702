/*
 * Shows a paged, pull-to-refresh list of customer records filtered by customer code, customer
 * name, region and a type spinner. Each load posts the filters, the page number and the logged-in
 * employee code, then appends the returned rows to the adapter. The s_ fields hold the filters
 * that were last applied. currentPage, isRefresh and toast carry paging state from the trigger
 * (query button or pull) into getResult, which uses them to clear the list, pick the empty-list
 * message and advance the page. The region is chosen in HDayPlanHuiFDqActivity, and its result
 * arrives through onActivityResult.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanHuiFAdapter;
import com.erp.hongyar.model.HDayPlanHuiFDqModel;
import com.erp.hongyar.model.HDayPlanSearchModel;
import com.erp.hongyar.model.response.HDayPlanSearchResponse;
import com.erp.hongyar.model.response.Response;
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
import java.util.List;
import java.util.Map;

public class HDayPlanHuiFActivity extends BaseActivity  {
	
	protected HDayPlanHuiFAdapter hDayPlanHuiFAdapter;
	//页面控件
	protected PullToRefreshListView kh_listview;		//客户列表
	
	//筛选区控件
    protected TextView filter_title;
    protected EditText dq;//区域
    protected EditText customer_khdm,customer_khmc;		//客户代码、客户名称
    
    protected HDayPlanHuiFDqModel rtnModel;
    
    /**
     * Sent as pageNumber. It goes back to 1 on a new query or a pull-down and moves forward only
     * after a page that has rows.
     */
    private int currentPage = 1;		//当前查询页
    private int pageSize = 20;			//查询页大小
    /**
     * Selects the empty-result message in getResult: true for a fresh search, false for loading
     * more.
     */
    protected boolean toast = true;
    /**
     * Filters sent with each load. s_khdm and s_khmc are copied from the fields only in query(),
     * so typing in them does not change pull loads until query is pressed; s_dq comes from the
     * region picker.
     */
    protected String s_khdm = "",s_khmc = "",s_dq = "";
    /**
     * Set before a fresh load so that getResult clears the old rows before it appends the new
     * ones.
     */
    private boolean isRefresh = false;
    protected boolean visible = true;
    protected RelativeLayout customer_filter_rl;
	protected ImageButton filter_button;
	
	protected Spinner dayplan_lxSp;
	protected Button reset,query;
	/**
	 * Sent as lb. It is the spinner position plus one, so the first entry sends 1.
	 */
	private int type = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdayplanhuif);
		onViewChanged();
	}
	
	public void onViewChanged(){
		//筛选主页控件
		dq = findViewById(R.id.dq);
		kh_listview = findViewById(R.id.kh_listview);
		filter_title = findViewById(R.id.filter_title);
		customer_khdm = findViewById(R.id.customer_khdm);
		reset = findViewById(R.id.reset);
		filter_button = findViewById(R.id.filter_button);
		customer_filter_rl = findViewById(R.id.customer_filter_rl);
		customer_khmc = findViewById(R.id.customer_khmc);
		dayplan_lxSp = findViewById(R.id.dayplan_lxSp);
		query = findViewById(R.id.query);
		
		if (null != dq) {
			dq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dq();
				}
			});
		}
		
		if (null != reset) {
			reset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reset();
				}
			});
		}
		
		if (null != query) {
			query.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					query();
				}
			});
		}
		
		if (null != filter_button) {
			filter_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					filter_button();
				}
			});
		}
		
		// Must run after the views are bound, because afterViews uses kh_listview, filter_title
		// and dayplan_lxSp directly.
		afterViews();
	}
	
	public void afterViews() {
		hDayPlanHuiFAdapter = new HDayPlanHuiFAdapter(this);
		// loadData reads the employee code from loginModel, so it must be assigned before any load
		// starts.
		loginModel = getLibApplication().getLoginModel();
		filter_title.setText(getResources().getString(R.string.khhf_name));
		kh_listview.setAdapter(hDayPlanHuiFAdapter);
		kh_listview.getLoadingLayoutProxy(false, true).setPullLabel(
				getResources().getString(R.string.home_pull_sljzgd));
		kh_listview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getResources().getString(R.string.home_pull_zzjz));
		kh_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getResources().getString(R.string.home_pull_fkyjz));
		
		kh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1 and marks a refresh, which replaces the list
				// instead of extending it.
				if (kh_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					currentPage = 1;
					isRefresh = true;
					toast = true;
					loadData("http://203.0.113.10:9106/app/api");
				}

				// Pull-up keeps currentPage as it is, so it fetches the next page and appends it;
				// toast=false makes an empty page show the no-more-data message.
				if (kh_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					toast = false;
					loadData("http://203.0.113.10:9106/app/api");
				}
			}
		});
		
		//类型选择
		dayplan_lxSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				type = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}
	
	/**
	 * Builds the filter map, wraps it with HttpTools into a JSON string and posts it as the form
	 * field "content". Success passes the response's data part to getResult.
	 */
	private void loadData(String url){
		showProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageNumber", currentPage);
		map.put("pageSize", pageSize);
		map.put("khdm", s_khdm);
		map.put("khmc", s_khmc);
		map.put("ygbm", loginModel.getYgbm());
		map.put("dq", s_dq);
		map.put("lb", type);
		
		String str = HttpTools.getRequestJson(map, "SGE00039", "Android");
		Log.i("ReqJson",str);
		// 请求参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", str);
		AHttp fh = new AHttp();
		fh.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			public void onSuccess(ResponseInfo<String> info) {
				// The envelope is parsed generically and its data is serialised back to JSON, so
				// getResult can parse it as HDayPlanSearchResponse.
				Response<String> rep = JSON.parseObject(info.result, Response.class);// 成功的回执信息
				
				LogUtils.i("requstSuc,reply: " + info.result);
				getResult(JSON.toJSONString(rep.getData()));
			}

			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":" + msg);
				dismissProgressDialog();
				Toast.makeText(HDayPlanHuiFActivity.this, getResources().getString(R.string.netError), Toast.LENGTH_SHORT).show();
				// Stops the pull indicator; otherwise the list would stay in its refreshing state
				// after a failed request.
				kh_listview.onRefreshComplete();
				// Reopens the filter panel so the user can change the criteria and retry.
				initStartAni();
			}
		});
	}
	
	private void getResult(String str){
		dismissProgressDialog();
		// fastjson serialises a null data value as the text "null", so this catches responses that
		// carry no data as well as blank ones.
		if(StringUtils.isBlank(str) || str.equals("null")){
			kh_listview.onRefreshComplete();
			return;
		}
		HDayPlanSearchResponse response = JSON.parseObject(str, HDayPlanSearchResponse.class);
				
		// The old rows are cleared only when the first page of a fresh search returns, not when
		// the request starts, so the list stays filled while loading.
		if(isRefresh){
			isRefresh = false;
			hDayPlanHuiFAdapter.clear();
		}
		List<HDayPlanSearchModel> cModels = response.getList();
		// An empty fresh search also reopens the filter panel; an empty load-more only shows a
		// toast.
		if (cModels.isEmpty()) {
			
			if (toast) {
				T.ShortToast("该查询条件下没有数据");
				initStartAni();
			}
			else{
				T.ShortToast("没有更多数据");
			}
		}
		hDayPlanHuiFAdapter.appendList(cModels);
		kh_listview.onRefreshComplete();
		// Example: a query returns 20 rows on page 1, so currentPage becomes 2. A pull-up that
		// gets an empty list leaves it at 2, so the next pull asks for page 2 again.
		if (cModels.size()>0) {
			currentPage++;
		}
	}
	
	/** 打开或关闭过滤区 */
    protected void filter_button() {
    	// Toggles between the two states; a panel that is INVISIBLE is left unchanged.
    	if (View.VISIBLE == customer_filter_rl.getVisibility()) {
    		initEndAni();
		} else if (View.GONE == customer_filter_rl.getVisibility()) {
			initStartAni();
		}
	}
    
    /**
	 * 关闭筛选区
	 */
	public void initEndAni() {
		customer_filter_rl.setVisibility(View.GONE);
		visible = false;
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.filterdialog_exit);
		customer_filter_rl.startAnimation(ani);
	}
	
	/**
	 * 打开筛选区
	 */
	public void initStartAni() {
		customer_filter_rl.setVisibility(View.VISIBLE);
        visible = true;
		Animation ani = AnimationUtils.loadAnimation(this,
				R.anim.filterdialog_enter);
		customer_filter_rl.startAnimation(ani);

	}
	
	/** 重置筛选条件内容 */
	protected void reset() {
		customer_khdm.getText().clear();
		customer_khmc.getText().clear();
		dq.getText().clear();
		// The region field shows only the name, so the region code held in s_dq has to be cleared
		// separately. The code and name filters are cleared only in their fields; query copies the
		// empty values later.
		s_dq = "";
	}
	
	/** 查询 */
	protected void query() {
		showProgressDialog();
		// A new query starts from page 1, replaces the list and reports an empty result as no data
		// for these criteria.
		isRefresh = true;
		toast = true;
		currentPage = 1;
		s_khdm = customer_khdm.getText().toString();
		s_khmc = customer_khmc.getText().toString();
		loadData("http://203.0.113.10:9106/app/api");
		// The filter panel closes as soon as the request is sent; it reopens only on failure or on
		// an empty result.
		initEndAni();
	}
	
	/** 区域 */
	protected void dq() {
		Intent i = new Intent(this, HDayPlanHuiFDqActivity.class);
		// The request code 1 is matched in onActivityResult.
		startActivityForResult(i, 1);
	}
	
	/**
	 * 区域回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker always finishes with RESULT_OK, and rtnModel is null when it closes without a
		// selection, hence the null check below.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 处理再次返回的数据
			rtnModel = (HDayPlanHuiFDqModel) data.getSerializableExtra("rtnModel");
			if (null != rtnModel) {
				// The region code is kept for the request, and the region name is shown in the
				// field.
				s_dq = rtnModel.getDq();
				dq.setText(rtnModel.getDqmc());
			}
		}
	}
}
