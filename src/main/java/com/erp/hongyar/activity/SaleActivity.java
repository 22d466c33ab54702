/*
 * Shows a paged list of sale records in a pull-to-refresh list and opens a detail screen for a
 * tapped record. Each load reads a cached page if one exists; otherwise it posts a paged JSON
 * request and feeds the reply into getResult. getResult appends each page to both the adapter and
 * saleLists, and advances currentPage. A pull from the top resets the paging state so that the
 * next result replaces the list instead of extending it. The views must be bound before initData
 * runs, because it uses them without null checks.
 */
package com.erp.hongyar.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.core.Abase;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.SaleAdapter;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.SaleModel;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.model.response.SaleResponse;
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

public class SaleActivity extends BaseActivity {

    protected RelativeLayout sale_clickToLoad;
    protected TextView home_news_title;
    protected PullToRefreshListView home_listview_sale;
	protected LoginModel loginModel;
    protected String cydm;
	protected String type;
	protected String gh;
    protected SaleAdapter saleAdapter;
	/**
	 * Kept in step with the adapter's contents so that a click position can be mapped back to its
	 * model.
	 */
	private LinkedList<SaleModel> saleLists;


    /**
     * Set by a pull from the top and cleared by getResult, which then empties both lists before
     * adding the first page again.
     */
    private boolean isRefresh = false;
	/**
	 * A 1-based page number. It is sent as page_number and is also part of the cache key.
	 */
	private int currentPage = 1;
	private int pageSize = 20;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list and adapter are created before any view is bound, so initData can attach the
		// adapter straight away.
		init();
		setContentView(R.layout.activity_sale);
		onViewChanged();
	}

    public void onViewChanged() {

		sale_clickToLoad = findViewById(R.id.sale_clickToLoad);
		home_news_title = findViewById(R.id.home_news_title);
		home_listview_sale = findViewById(R.id.home_listview_sale);

		if (sale_clickToLoad != null) {
			sale_clickToLoad.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reLoad();
				}
			});
		}

		if (home_listview_sale != null) {
			home_listview_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					home_listview_sale_onItemClick(position);
				}

			});
		}

		// Runs after the views are looked up, because initData uses home_news_title and
		// home_listview_sale without checking them for null.
		initData();
	}

	public void init() {
		saleLists = new LinkedList<SaleModel>();
		saleAdapter = new SaleAdapter(SaleActivity.this);
	}

	public void initData() {


		Abase.setContext(this);

		home_news_title.setText(this.getResources().getString(R.string.home_gridview_sale));
		ListView listView = home_listview_sale.getRefreshableView();
		listView.setAdapter(saleAdapter);
		listView.setVerticalScrollBarEnabled(false);
		// The false, true arguments pick the loading layout at the end of the list, so these
		// labels apply to the pull-up that loads more.
		home_listview_sale.getLoadingLayoutProxy(false, true).setPullLabel(
				this.getResources().getString(R.string.home_pull_sljzgd));
		home_listview_sale.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				this.getResources().getString(R.string.home_pull_zzjz));
		home_listview_sale.getLoadingLayoutProxy(false, true).setReleaseLabel(
				this.getResources().getString(R.string.home_pull_fkyjz));

		loadData("http://203.0.113.10:9101/app/api");

	    home_listview_sale.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

				// A pull from the top restarts at page 1 and marks the load as a refresh. A pull
				// from the end keeps currentPage, which getResult has already moved past the last
				// page that returned items.
				if (home_listview_sale.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					currentPage = 1;
					isRefresh = true;
					loadData("http://203.0.113.10:9101/app/api");
				}

				if (home_listview_sale.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

					loadData("http://203.0.113.10:9101/app/api");
				}

			}
		});

	}

	public void initCYDM() {
		this.loginModel = getLibApplication().getLoginModel();
		// Without a login model, every request field becomes an empty string, not null.
		if (loginModel == null) {
			cydm = "";
			type = "";
            gh = "";
		} else {
			cydm = loginModel.getDl_cydm();
			type = LoginModel.getType();
			gh = loginModel.getLoginName();
		}
	}

	private void loadData(String url) {

		// A blank job number opens the login screen on top of this one, and the load below still
		// continues.
		if (StringUtils.isBlank(getLibApplication().getGh())) {
			openDefaultActivityNotClose(LoginActivity.class);
		}

		sale_clickToLoad.setVisibility(View.GONE);
		this.showProgressDialog();
		initCYDM();

		// The cache key is the prefix plus the page, so page 3 reads "HSaleData3". Any non-blank
		// cached text is used instead of the network.
		String saleCacheData = getCacheStr("HSaleData" + currentPage);

		if (!StringUtils.isEmpty(saleCacheData) && 
			!StringUtils.isBlank(saleCacheData)) {
			getResult(saleCacheData);
			dismissProgressDialog();
		} else if (!NetworkKit.isConnectingToInternet()) {
			dismissProgressDialog();
			sale_clickToLoad.setVisibility(View.VISIBLE);
			Toast.makeText(SaleActivity.this, getString(R.string.not_network),
						   Toast.LENGTH_SHORT).show();
			home_listview_sale.onRefreshComplete();

		}else{
			loadNewList(url);
		}

	}
	
	public void loadNewList(String url){

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("need_paginate", true);
        params.put("page_number", currentPage);
        params.put("page_size", pageSize);
        params.put("cydm", cydm);
        params.put("type", type);
        params.put("loginName", gh);

        // The parameter map and the service code go to HttpTools, and the JSON it returns is
        // posted as the form field "content".
        String reqStr = HttpTools.getRequestJson(params, "HYXK00028", "Android");
        Log.i("ReqJson", reqStr);

        RequestParams reqParams = new RequestParams();
        reqParams.addBodyParameter("content", reqStr);

        AHttp aHttp = new AHttp();
        aHttp.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:9101/app/api", reqParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                LogUtils.i("requstSuc,reply: " + responseInfo.result);

                if (!StringUtils.isEmpty(responseInfo.result)) {

                    // The generic parse leaves the data part untyped. It is written back to JSON
                    // so that getResult can parse it as a SaleResponse.
                    Response<SaleResponse> response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.getHeader().getSuccflag() == 1) {
                        getResult(JSON.toJSONString(response.getData()));
                    } else {
                        // Each failure path in this callback does the same four things: it hides
                        // the progress dialog, shows the reload bar, shows a toast and ends the
                        // refresh animation, so the list is never left spinning.
                        dismissProgressDialog();
                        sale_clickToLoad.setVisibility(View.VISIBLE);
                        Toast.makeText(SaleActivity.this,
                                       Constant.errorCode.get(response.getHeader().getErrorcode()),
                                       Toast.LENGTH_SHORT).show();
                        home_listview_sale.onRefreshComplete();
                    }
                } else {
                    dismissProgressDialog();
                    sale_clickToLoad.setVisibility(View.VISIBLE);
                    Toast.makeText(SaleActivity.this, getResources().getString(R.string.netError),
                                   Toast.LENGTH_SHORT).show();
                    home_listview_sale.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(error.getExceptionCode() + ":" + msg);
                dismissProgressDialog();
                sale_clickToLoad.setVisibility(View.VISIBLE);
                Toast.makeText(SaleActivity.this, getResources().getString(R.string.httpError),
                               Toast.LENGTH_SHORT).show();
                home_listview_sale.onRefreshComplete();
            }
        });
	}
	
	protected void home_listview_sale_onItemClick(int position) {
		Log.e("position", position + "");
		// The position is shifted down by one before indexing, so a click at position 1 opens
		// saleLists.get(0).
		enterDetailActivity(saleLists.get(position - 1));
	}
	
	public void enterDetailActivity(SaleModel sale) {
		
		// A showtype of "1" opens the detail screen, "2" opens the PDF screen, and any other value
		// does nothing. The bundle carries the model itself under "saleModel".
		if (sale.getShowtype().equals("1")) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("saleModel", sale);
			openDefaultActivityNotClose(SaleDetailsActivity.class, bundle);
		} else if(sale.getShowtype().equals("2")) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("saleModel", sale);
			openDefaultActivityNotClose(SalePDFActivity.class, bundle);
		}
	}

	public void getResult(String saleData) {

		dismissProgressDialog();

		// The text comes either from the cache or from the reply's data part re-serialized in
		// loadNewList.
		SaleResponse saleRespone = JSON.parseObject(saleData, SaleResponse.class);

		if (isRefresh) {
			isRefresh = false;
			saleAdapter.clear();
			saleLists.clear();
		}
		
		List<SaleModel> saleList = saleRespone.getList();

		// An empty page shows a short toast, but the empty list is still appended, which is
		// harmless.
		if (saleList.isEmpty()) {
			Toast.makeText(SaleActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e", Toast.LENGTH_SHORT).show();
		}
		saleAdapter.appendList(saleList);
		saleLists.addAll(saleList);

		home_listview_sale.onRefreshComplete();

		// The page number advances only when items came back. For example, a page of 20 moves
		// currentPage from 1 to 2, while an empty page leaves it unchanged, so the next pull-up
		// asks for the same page again.
		if (saleList.size() > 0) {
			currentPage++;
		}

	}

	/**
	 * Bound to the reload bar that each failed or offline load makes visible. It retries with the
	 * current page and refresh state.
	 */
	public void reLoad() {

		loadData("http://203.0.113.10:9101/app/api");
	}

}
