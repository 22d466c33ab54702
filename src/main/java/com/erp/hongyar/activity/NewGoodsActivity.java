/*
 * Shows a paged list of new-goods records in a pull-to-refresh list and opens a detail screen when
 * a row is tapped. onCreate allocates the list and adapter, binds views and listeners, and then
 * initData loads page one. Pull-down starts again from page one, and pull-up asks for the next
 * page. loadData uses the cached JSON for the current page if there is one; otherwise loadNewList
 * posts a paginated request, and its data goes to getResult, which appends rows and advances
 * currentPage. Each handled failure hides the progress dialog, shows the tap-to-reload view, shows
 * a toast and ends the refresh animation.
 */
package com.erp.hongyar.activity;

import android.annotation.SuppressLint;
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
import com.erp.hongyar.adapter.NewGoodsAdapter;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.NewGoodsModel;
import com.erp.hongyar.model.response.NewGoodsResponse;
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

/**
 * 新品展示
 * 
 */
@SuppressLint("NewApi")
public class NewGoodsActivity extends BaseActivity {
	/**
	 * Pull-to-refresh wrapper; the ListView that actually holds the adapter comes from its
	 * getRefreshableView.
	 */
	protected PullToRefreshListView home_listview_newgoods;
	protected NewGoodsAdapter newgoodsAdapter;
	/**
	 * gh, cydm and type are filled by initCYDM before every load and sent as loginName, cydm and
	 * type in the request form.
	 */
	protected String gh ;
	protected LoginModel loginModel;
	protected String cydm ;		//餐饮代码
	protected String type ;			//客户端类型,3-游客
	protected TextView home_news_title ;
	protected RelativeLayout newgoods_clickToLoad;
	 /**是刷新还是重置**/
	private boolean isRefresh = false ;
	/**当前页面**/
	private int currentPage = 1 ;
	/**每页多少条**/
	private int pageSize = 20 ;
	/**
	 * Holds the same rows, in the same order, as newgoodsAdapter, so that a clicked position can
	 * be mapped back to its model.
	 */
	private LinkedList<NewGoodsModel> newgoodsLists ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init only allocates the list and adapter and touches no views, so it can run before the
		// layout is set.
		init();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newgoods);
		
		// This must follow setContentView, because it looks up views inside
		// R.layout.activity_newgoods.
		onViewChanged();
	}
	
	/**
	 * 初始化数据
	 */
	public void init(){
		newgoodsLists = new LinkedList<NewGoodsModel>();
		newgoodsAdapter = new NewGoodsAdapter(this);
	}
	

	public void onViewChanged() {
		home_listview_newgoods = findViewById(R.id.home_listview_newgoods);
		home_news_title = findViewById(R.id.home_news_title);
		newgoods_clickToLoad = findViewById(R.id.newgoods_clickToLoad);
		
		if(newgoods_clickToLoad!=null){
			newgoods_clickToLoad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// reLoad keeps the current currentPage, so a failed page is requested again
					// rather than skipped.
					reLoad();
				}
			});
		}
		
		if(home_listview_newgoods != null){
			home_listview_newgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					home_listview_newgoods_onItemClick(position);
				}
			});
		}
		
		// Allocates the list and adapter again just before initData binds the adapter, so the
		// bound adapter and newgoodsLists both start empty and in step.
		init();
		initData();
	}


	@SuppressWarnings("deprecation")
	public void initData() {
		Abase.setContext(this);
		home_news_title.setText(getResources().getString(R.string.home_gridview_new));
		ListView actualListView = home_listview_newgoods.getRefreshableView();
		actualListView.setAdapter(newgoodsAdapter);
		actualListView.setVerticalScrollBarEnabled(false);
		// getLoadingLayoutProxy(false, true) addresses only the end (pull-up) layout, so these
		// labels belong to load-more; the refresh listener sets the last-updated label on the
		// start layout through (true, false).
		home_listview_newgoods.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.home_pull_sljzgd));  
		home_listview_newgoods.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.home_pull_zzjz));  
		home_listview_newgoods.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.home_pull_fkyjz));  
		
		// First load: currentPage is 1 and isRefresh is false, so getResult appends without
		// clearing.
		loadData("http://203.0.113.10:9101/app/api");
		
		home_listview_newgoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    		@Override
    		public void onRefresh(PullToRefreshBase<ListView> refreshView) {  
				// 更新显示的label  
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME  
		                | DateUtils.FORMAT_SHOW_DATE    
		                | DateUtils.FORMAT_ABBREV_ALL);  
				// 更新显示的label  
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				// Pull-down example: after two pages of 20 rows currentPage is 3. This resets it
				// to 1 and sets isRefresh, so getResult drops the 40 old rows, appends page 1 and
				// leaves currentPage at 2.
				if( home_listview_newgoods.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ){
					currentPage = 1 ;
					isRefresh = true ;
					loadData("http://203.0.113.10:9101/app/api");
				}
				// Pull-up does not touch the page, because the previous getResult already advanced
				// currentPage to the next page to fetch.
				if (home_listview_newgoods.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					loadData("http://203.0.113.10:9101/app/api");
				}
    		}
    	});
	}
	
	/**
	 * 获取参数
	 */
	public void initCYDM(){
		String userStr = this.getCacheStr("HUserData");
		// No cached user string means a visitor, who is sent type "3" with an empty cydm.
		if(StringUtils.isBlank(userStr)){
			cydm = "";
			type = "3";
			gh = "游客";
		}else{
			loginModel = getLibApplication().getLoginModel();
			if(loginModel != null ){
				cydm = loginModel.getDl_cydm();
				// type comes from a static getter on LoginModel, not from the loginModel instance.
				type = LoginModel.getType() ;
				gh = loginModel.getLoginName();
			}else{
				cydm = "";
				type = "";
				gh = "";
			}
		}
	}
	
	/**
	 * 加载新品数据
	 * @param url
	 */
	private void loadData(String url){
		newgoods_clickToLoad.setVisibility(View.GONE);
		showProgressDialog();
		// The identity is re-read on every load, so a login made since the last request is picked
		// up.
		initCYDM();
		// The cache key is per page, for example "HNewGoodsData2". A cached page is shown without
		// any network call, and this includes a pull-down refresh of page 1.
		String json = this.getCacheStr("HNewGoodsData"+currentPage);
		if(StringUtils.isEmpty(json) || StringUtils.isBlank(json)){
			if(NetworkKit.isConnectingToInternet()){
				loadNewList(url);				//获取新的
			}else{
				dismissProgressDialog();
				newgoods_clickToLoad.setVisibility(View.VISIBLE);
				Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
				// Stops the pull animation even though no request was made.
				home_listview_newgoods.onRefreshComplete();
			}
		}else{
			getResult(json);			//获取缓存
			dismissProgressDialog();
		}
	}
	
	/**
	 * 加载新品数据
	 * @param url
	 */
	public void loadNewList(String url){
		Map<String, Object> requestForm = new HashMap<String, Object>();
		requestForm.put("need_paginate", true);
		requestForm.put("page_number", currentPage);
		requestForm.put("page_size", pageSize);
		requestForm.put("cydm", cydm);
		requestForm.put("type", type);
		requestForm.put("loginName", gh);
		String tranCode = "HYXK00027";
		String fromModel = "Anroid";
		// HttpTools wraps the form together with the transaction code and source tag. The result
		// travels as the single "content" body field.
		String requestJson = HttpTools.getRequestJson(requestForm, tranCode, fromModel);
		Log.i("ReqJson", requestJson);
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", requestJson);
        AHttp http = new AHttp();
        http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:9101/app/api", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("requstSuc,reply: " + responseInfo.result);
                
                if(!StringUtils.isEmpty(responseInfo.result)){
                	// A header succflag of 1 means success; any other value takes the error
                	// branch.
                	Response<String> response = JSON.parseObject(responseInfo.result,Response.class);
					int succ = response.getHeader().getSuccflag();
					String data = "";
					if(succ == 1){
						// The data part is turned back into a JSON string, so that getResult
						// parses the same form it receives from the cache.
						data = JSON.toJSONString(response.getData());
						getResult(data);
					}else{
						dismissProgressDialog();
						newgoods_clickToLoad.setVisibility(View.VISIBLE);
						// The toast text is looked up in Constant.errorCode by the header's error
						// code.
						Toast.makeText(NewGoodsActivity.this, Constant.errorCode.get(response.getHeader().getErrorcode()), Toast.LENGTH_SHORT).show();
						home_listview_newgoods.onRefreshComplete();
					}
            	}else{
            		dismissProgressDialog();
            		newgoods_clickToLoad.setVisibility(View.VISIBLE);
					Toast.makeText(NewGoodsActivity.this, getResources().getString(R.string.netError), Toast.LENGTH_SHORT).show();
					home_listview_newgoods.onRefreshComplete();
            	}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(error.getExceptionCode() + ":" + msg);
                dismissProgressDialog();
                newgoods_clickToLoad.setVisibility(View.VISIBLE);
                Toast.makeText(NewGoodsActivity.this, getResources().getString(R.string.httpError), Toast.LENGTH_SHORT).show();
				home_listview_newgoods.onRefreshComplete();
            }
        });
	}
	
	/**
	 * 跳转详情监听器
	 */
	protected void home_listview_newgoods_onItemClick(int position) {
		// Subtracts one before indexing, so a click at position 1 opens newgoodsLists element 0.
		enterDetailActivity(newgoodsLists.get(position-1));
	}
	
	/**
	 * 跳转到详情
	 * @param newgoodsModel
	 */
	public void enterDetailActivity(NewGoodsModel newgoodsModel){
        Bundle bundle = new Bundle();
        // Passed under the key "newgoodsModel", which NewGoodsDetailsActivity.init reads back.
        bundle.putSerializable("newgoodsModel", newgoodsModel);
		openDefaultActivityNotClose(NewGoodsDetailsActivity.class,bundle);
	}

	/**
	 * 获取数据,数据解析并加载到页面
	 * @param data
	 */
	public void getResult(String data){
		// Dismissing here as well closes the dialog for both the cache path and the network path.
		dismissProgressDialog();
		NewGoodsResponse response = JSON.parseObject(data,NewGoodsResponse.class);
		// Only after a pull-down does this clear the old rows before page 1 is appended. The flag
		// is reset so that later pages append.
		if(isRefresh){
			isRefresh=false;
			newgoodsAdapter.clear();
			newgoodsLists.clear();
		}
		List<NewGoodsModel> lists = response.getList();
		
		// For an empty page, nothing is added and currentPage stays the same, so the next pull-up
		// asks for the same page again.
		if(lists.isEmpty()){
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
		}
		newgoodsAdapter.appendList(lists); 
		newgoodsLists.addAll(lists);
		home_listview_newgoods.onRefreshComplete();
		// Example: page 1 returns 20 rows and currentPage becomes 2, the page the next pull-up
		// fetches.
		if(lists.size()>0){
			currentPage++;
		}
	}
	
	/**
	 * 重新加载
	 */
	public void reLoad(){
		loadData("http://203.0.113.10:9101/app/api");
	}
	
}
