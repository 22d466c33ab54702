/*
 * Shows contacts in two tabs: the department list (type SORTDEPT, the default) and the full list
 * (SORTALL). Each tab has its own ArrayList, and both feed one SortAdapter. Data comes either from
 * a JSON string cached in SharedPreferences or from a POST to the app API, and both paths end in
 * getResult, which fills the current type's list and caches the JSON. The type field is shared
 * state: it picks the request parameter, the list getResult fills, the cache key and the list
 * filterData searches. Typing filters and re-sorts the current list by pinyin, and the side bar
 * jumps to a letter.
 */
package com.erp.hongyar.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.SortAdapter;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.model.response.SortResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.PinyinComparator;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.ClearEditText;
import com.erp.hongyar.view.SideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HContactActivity extends BaseActivity {

	protected ImageButton filter_back;
	protected ImageButton filter_button;
	protected Button btn_dept;
	protected SideBar sidebar;
	protected ListView country_lvcountry;
	protected SortAdapter sortadapter;
	protected TextView filter_title;
	protected TextView dialog;
	protected Button btn_all;
	protected ClearEditText filter_edit;
	protected LoginModel loginModel;
	protected String gh;
	/**
	 * Sent as page_number; each tab switch resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * When true, the next getResult empties the adapter and the target list before adding, so a
	 * reload replaces the list instead of appending to it; getResult then sets it back to false.
	 */
	private boolean isRefresh = false;
	private static final int SORTALL = 0;
	private static final int SORTDEPT = 1;
	protected int type = SORTDEPT;
	private int pageSize = 10;
	/**
	 * Tab switches go ahead only while this is true; getResult sets it to true after each load.
	 */
	private boolean pagefinish = true;
	/**
	 * Department list; when the search box is empty, filterData hands this same object to the
	 * adapter.
	 */
	private ArrayList<SortModel> SortListsDept;
	private ArrayList<SortModel> SortListsAll;
	private PinyinComparator pinyinComparator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_contacts);
		// init must run before onViewChanged, since initData binds sortadapter to the list view.
		init();
		onViewChanged();
	}

	public void onViewChanged() {
		filter_back = findViewById(R.id.filter_back);
		filter_button = findViewById(R.id.filter_button);
		btn_dept = findViewById(R.id.btn_dept);
		sidebar = findViewById(R.id.sidebar);
		country_lvcountry = findViewById(R.id.country_lvcountry);
		filter_title = findViewById(R.id.filter_title);
		dialog = findViewById(R.id.dialog);
		btn_all = findViewById(R.id.btn_all);
		filter_edit = findViewById(R.id.filter_edit);
		if(btn_dept != null ){
			btn_dept.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					btndeptClickListener();
				}
			});
		}
		if(btn_all != null ){
			btn_all.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					btnallClickListener();
				}
			});
		}
		if(filter_button != null){
			filter_button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					filter_button();
				}
			});
		}
		initData();
	}

	public void init() {
		SortListsDept = new ArrayList<SortModel>();
		SortListsAll = new ArrayList<SortModel>();
		sortadapter = new SortAdapter(this);
	}

	/**
	 * Falls back to an empty login name when there is no LoginModel, and opens the login screen,
	 * keeping this one, when the name is blank.
	 */
	public void initGH() {
		loginModel = getLibApplication().getLoginModel();
		if(loginModel!=null){
			gh = loginModel.getLoginName();
		}else{
			gh = "";
		}
		if (StringUtils.isBlank(gh)) {// 无登录信息，就打开登录界面
			openDefaultActivityNotClose(LoginActivity.class);
		}
	}

	public void initData() {
		filter_title.setText(getResources().getString(R.string.contacts_title));
		filter_button.setImageResource(R.drawable.shuaxindinwei2);
		initGH();
		country_lvcountry.setAdapter(sortadapter);
		sidebar.setTextView(dialog);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Looks up where the touched letter's section starts in the adapter; -1 means no
				// contact falls under that letter, so the list stays where it is.
				int position = sortadapter.getPositionForSection((s.charAt(0)));
				if (position != -1) {
					country_lvcountry.setSelection(position);
				}
			}
		});
		pinyinComparator = new PinyinComparator();
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is lowercased because filterData compares pinyin names in lowercase.
				filterData(s.toString().toLowerCase());
			}
		});
	}

	@Override
	public void onResume() {
		// Loads only when either list is still empty, so coming back to the screen does not
		// refetch data already held. It reads the department cache whatever the type, and falls
		// back to the network when that cache is blank.
		if(SortListsDept.size() < 1 || SortListsAll.size() < 1){
			Log.i("local", "contactOnResume");
			loginModel = getLibApplication().getLoginModel();	//再生时再次判断
			if(loginModel!=null){
				gh = loginModel.getLoginName();
			}else{
				gh = "";
			}
			if(gh != null){
				isRefresh = true;
				Log.i("local", "contactOnResume load");
				share = this.getSharedPreferences("ContactDeptData", Context.MODE_PRIVATE);
				String ContactDeptData = share.getString("ContactDeptData", "");
				if(StringUtils.isBlank(ContactDeptData)){
					loadData("http://203.0.113.10:9106/app/api");
				}else{
					getResult(ContactDeptData);
				}
			}
		}
		super.onResume();
	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// With no filter, the stored list itself, not a copy, is sorted below and given to the
		// adapter, restoring the current tab's full list.
		if (TextUtils.isEmpty(filterStr)) {
			if (type == SORTDEPT) {
				filterDateList = SortListsDept;
			} else {
				filterDateList = SortListsAll;
			}
		} else {
			filterDateList.clear();
			ArrayList<SortModel> SortLists;
			if (type == SORTDEPT) {
				SortLists = SortListsDept;
			} else {
				SortLists = SortListsAll;
			}
			for (SortModel sortModel : SortLists) {
				String ygxmdh = sortModel.getYgxm() + sortModel.getBmmc();
				// Entries without a pinyin name are skipped, which also keeps substring(0, 1) from
				// failing on an empty string.
				if (StringUtils.isEmpty(sortModel.getPinyinlastname())) {
					continue;
				}
				// Matches when name plus department contains the filter as typed, or when the
				// lowercased pinyin starts with it or contains it; for example, filter zh matches
				// pinyin Zhang through contains.
				if ((ygxmdh.indexOf(filterStr.toString()) != -1)
						|| sortModel.getPinyinlastname().toLowerCase().substring(0, 1)
								.equals(filterStr.toString())
						|| sortModel.getPinyinlastname().toLowerCase().contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		sortadapter.updateListView(filterDateList);
	}

	private void loadData(String url) {
		// Without a network, the user only sees a toast and no request is made, so the lists stay
		// as they were.
		if (!getLibApplication().checkNetWork()) {// 判断网络是否可用
			Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
		} else {// 网络可用
			showProgressDialog();
			loadNewList(url);
		}
	}

	public void loadNewList(final String mSrvApi) {
		// The request carries the login name, the current type and the paging values; HttpTools
		// wraps them with SGE00002 and Android, and the JSON is posted as the content form field.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gh", gh);
		map.put("type", type);
		map.put("need_paginate", false);
		map.put("page_number", currentPage);
		map.put("page_size", pageSize);
		String jsonreq = HttpTools.getRequestJson(map, "SGE00002", "Android");
		Log.i("ReqJson-Contacts", jsonreq);
		FormBody.Builder paras = new FormBody.Builder().add("content", jsonreq);
		Request request = new Request.Builder().url(mSrvApi).post(paras.build())
				.build();
		OkHttpClient okHttpClient = new OkHttpClient();
		Call call = okHttpClient.newCall(request);
		// enqueue runs the call off the main thread; UI work from the response is posted back with
		// runOnUiThread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call arg0, IOException e) {
				dismissProgressDialog();
				Log.i("login failed",StringUtils.isEmpty(e.getMessage())?"":e.getMessage());

			}
			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				try {
					// Only a header.succflag of 1 leads to getResult; any other flag or a JSON
					// error just closes the progress dialog in finally.
					final JSONObject jsonobj = new JSONObject(response.body().string());
					String strheader = jsonobj.getString("header");
					JSONObject jsonheader = new JSONObject(strheader);
					int succflag = jsonheader.getInt("succflag");
					if(succflag == 1){
						runOnUiThread(new Runnable() {
							public void run() {
								String list = null;
								try {
									list = jsonobj.getString("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The data value is wrapped as a list field so that it parses into
								// SortResponse, whose getList supplies the models.
								String jsonString = "{\"list\":" + list + "}";
								getResult(jsonString);
							}
						});
					}
				} catch (JSONException e) {
					Log.i("login failed",e.getMessage());
				} finally {
					dismissProgressDialog();
				}
			}
		});
	}

	/**
	 * Forces a reload of the current tab: the tab's cache key is set to an empty string, isRefresh
	 * makes getResult replace the list, and the data is fetched from the network.
	 */
	public void filter_button() {
		if (gh != null) {
			isRefresh = true;
			if (type == SORTALL) {
				setCacheStrForever("ContactAllData", "");
			} else {
				setCacheStrForever("ContactDeptData", "");
			}
			loadData("http://203.0.113.10:9106/app/api");
		} else {
			initGH();
		}
	}

	public void btnallClickListener() {
		if (pagefinish) {
			// type is set before setText because clearing the search box runs filterData, which
			// must show the new tab's list.
			type = SORTALL;
			isRefresh = true;
			currentPage = 1;
			filter_edit.setText("");
			// The full list is loaded once, from the ContactAllData cache if present and otherwise
			// from the network; later clicks reuse the list already held.
			if(SortListsAll.size() < 1){
				share = this.getSharedPreferences("ContactAllData", Context.MODE_PRIVATE);
				String ContactAllData = share.getString("ContactAllData", "");
				if(StringUtils.isBlank(ContactAllData)){
					loadData("http://203.0.113.10:9106/app/api");
				}else{
					getResult(ContactAllData);
				}
			}
			btn_all.setTextColor(getResources().getColor(R.color.white));
			btn_all.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
			btn_dept.setTextColor(getResources().getColor(R.color.contacts_gree));
			btn_dept.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			Toast.makeText(this, getString(R.string.contacts_loadpage), Toast.LENGTH_SHORT).show();
		}
	}

	public void btndeptClickListener() {
		if (pagefinish) {
			type = SORTDEPT;
			isRefresh = true;
			currentPage = 1;
			filter_edit.setText("");
			// Unlike the full list, the department tab does not check its cache here; an empty
			// list always goes to the network.
			if(SortListsDept.size() < 1){
				loadData("http://203.0.113.10:9106/app/api");
			}
			btn_dept.setTextColor(getResources().getColor(R.color.white));
			btn_dept.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
			btn_all.setTextColor(getResources().getColor(R.color.contacts_gree));
			btn_all.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			Toast.makeText(this, R.string.contacts_loadpage, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs on the UI thread for both cached and network JSON, and writes the string back under the
	 * current type's cache key, so a cached string is stored again unchanged.
	 */
	public void getResult(String jsonString) {
		SortResponse resp = JSON.parseObject(jsonString, SortResponse.class);
		dismissProgressDialog();
		ArrayList<SortModel> SortLists;
		if (type == SORTDEPT) {
			SortLists = SortListsDept;
			setCacheStrForever("ContactDeptData", jsonString);
		} else {
			SortLists = SortListsAll;
			setCacheStrForever("ContactAllData", jsonString);
		}
		if (isRefresh) {
			isRefresh = false;
			// Clearing both the adapter and the list keeps them in step; without isRefresh, the
			// new models are appended to both.
			sortadapter.clear();
			SortLists.clear();
		}
		List<SortModel> sortmodel = resp.getList();
		SortLists.addAll(sortmodel);
		sortadapter.appendList(sortmodel);
		pagefinish = true;
	}

}
