/*
 * Lets the user pick an employee whose visit footprints the calling screen should show, and hands
 * the choice back through the activity result. Two tabs share one ListView and adapter: SORTDEPT
 * shows a locally kept short list cached under "DayplayUser", and SORTALL shows the full list
 * fetched from the server and cached under "ContactAllData". Data enters through getResult, either
 * from a cached string or from loadNewList's asynchronous response, and filterData narrows and
 * sorts what the adapter shows. Each tab has an edit mode that marks rows; the menu button then
 * commits them, removing marked rows from the short list in the dept tab, or merging them into it
 * from the all tab.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanMenuAdapter;
import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.model.response.SortResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.PinyinComparator;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.ClearEditText;
import com.erp.hongyar.view.DayPlanMenuItemView;
import com.erp.hongyar.view.SideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HDayPlanMenuActivity extends BaseActivity {

	private ImageView sliding_left_imag;
	/**
	 * cbr, ygxm and myself are the values finish() returns. They start as the caller's own code
	 * (onCreate also copies it into gh) and the default title, and an item tap overwrites them
	 * before finishing.
	 */
	private String cbr = "";
	private String ygxm = "拜访足迹";
	/**
	 * Search text passed in by the caller. When it is non-blank, onResume opens the all tab and
	 * puts this text in the filter box, which runs filterData.
	 */
	private String query = "";
	private boolean myself = true;

	private LinearLayout sliding_top;

	protected ListView country_lvcountry;
	protected HDayPlanMenuAdapter workPlanSlidingAdapter;
	/**
	 * Rows the click handlers index into by adapter position. After getResult or an empty filter
	 * it is the same instance as SortListsDept or SortListsAll, so changes made through it change
	 * the backing list; a non-empty filter makes it a separate list of matches.
	 */
	protected List<SortModel> filterDateList;

	protected TextView dialog;
	protected SideBar sidebar;

	private TextView tx;

	private ClearEditText filter_edit;

	/**
	 * Sent as page_number in each request; both tab switches reset it to 1.
	 */
	private int currentPage = 1;

	/**
	 * Tab switches are accepted only while this is true, otherwise a toast is shown; getResult
	 * sets it to true.
	 */
	private boolean pagefinish = true;
	/**
	 * When true, the next getResult clears the adapter before appending, so the list is replaced
	 * rather than extended; getResult then resets it to false.
	 */
	private boolean isRefresh = false;
	protected String gh;
	protected ImageButton filter_button;
	/**
	 * Starts as SORTDEPT, so the short list is the first tab shown. It also picks the cache key
	 * getResult writes and is sent as the request's type field.
	 */
	protected int type = 1;
	private ArrayList<SortModel> SortListsDept = null;
	private ArrayList<SortModel> SortListsAll = null;
	private int pageSize = 10;// 联系人一个页面显示的数量，也是请求的数量
	private PinyinComparator pinyinComparator;// 用来拼音排序
	private static final int SORTALL = 0;// 全部联系人
	private static final int SORTDEPT = 1;// 部门联系人

	private Button btn_all;
	private Button btn_dept;

	private Button btn_menu_edit;
	private Button btn_cancel_edit;
	private boolean BtnUsfChoose = false;// 常用联系人选择
	private boolean BtnAllChoose = false;// 全部联系人选择

	/**
	 * Each tab keeps its own mode. BTNCONFIRM, the starting value, means a tap returns the
	 * employee; BTNEDIT means a tap toggles a mark.
	 */
	protected int BtnUsfClick = 1;// 常用联系人点击状态（BTNEDIT/BTNCONFIRM）
	protected int BtnAllClick = 1;// 全部联系人点击状态（BTNEDIT/BTNCONFIRM）
	private static final int BTNEDIT = 0;// 常用联系人编辑状态
	private static final int BTNCONFIRM = 1;// 常用联系人确认状态

	/**
	 * Number of rows currently marked in each tab; it decides whether the menu button shows the
	 * commit action or 选择, and whether cancel is visible.
	 */
	protected int BtnUsfChooseNum = 0;
	protected int BtnAllChooseNum = 0;
	/**
	 * Rows marked in the all tab, waiting to be merged into SortListsDept on commit.
	 */
	protected List<SortModel> insertUsfList;
	// 保存勾选删除的常用联系人
	protected List<SortModel> deleteUsfList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workPlanSlidingAdapter = new HDayPlanMenuAdapter(this);
		this.setContentView(R.layout.activity_hdayplanmenu);
		// getExtras() must be non-null here, so the caller has to start this screen with extras
		// carrying "cbr" and "query".
		cbr = this.getIntent().getExtras().getString("cbr");
		query = this.getIntent().getExtras().getString("query");
		gh = cbr;

		SortListsDept = new ArrayList<SortModel>();
		SortListsAll = new ArrayList<SortModel>();
		
		insertUsfList = new ArrayList<SortModel>();
		deleteUsfList = new ArrayList<SortModel>();
		// The lists are created before view binding, so listeners and onResume always find them
		// non-null.
		this.onViewChanged();
	}
	
	public void initData(){
		country_lvcountry.setAdapter(workPlanSlidingAdapter);
		
		// In edit mode a tap flips the row's isDelete flag, which both tabs use as their mark, and
		// keeps the counter and pending list in step. Outside edit mode a tap returns that row's
		// employee.
		country_lvcountry
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						
						if (type == SORTDEPT) {
							if (BtnUsfClick == BTNEDIT) {
								BtnUsfChoose = true;
								if (filterDateList.get(position) == null) {
									return;
								} else {
									if (filterDateList.get(position)
											.getIsDelete()) {
										filterDateList.get(position)// 取消勾选
												.setIsdelete(false);

										if (BtnUsfChooseNum > 0) {
											BtnUsfChooseNum--;
											if (deleteUsfList
													.contains(filterDateList
															.get(position))) {
												deleteUsfList
														.remove(filterDateList
																.get(position));// 删除保存的勾选
											}
										}

									} else {
										// The contains check keeps the pending list free of
										// duplicates when a row is marked again.
										if (!deleteUsfList// 勾选
												.contains(filterDateList
														.get(position))) {
											deleteUsfList
													.add(filterDateList
															.get(position));// 添加到保存勾选的List
										}
										filterDateList.get(position)// 勾选
												.setIsdelete(true);
										BtnUsfChooseNum++;
									}

									// The menu label follows the count: with one or more marks it
									// becomes the delete action, with none it offers 选择 and cancel
									// is hidden.
									if (BtnUsfChooseNum > 0) {
										btn_menu_edit.setText("删除");
										btn_cancel_edit.setVisibility(View.VISIBLE);
									} else {
										btn_menu_edit.setText("选择");
										btn_cancel_edit.setVisibility(View.GONE);
									}

									// Only this row's checkbox image is redrawn, not the whole
									// list.
									changeSelectStatus(position);//点击勾选
								}
							} else {// 返回所点击员工的足迹
								// ygbm becomes the returned cbr and myself turns false, so the
								// caller can tell it is showing someone else's footprints.
								cbr = filterDateList.get(position).getYgbm();
								ygxm = filterDateList.get(position).getYgxm() + "的足迹";
								myself = false;
								finish();
							}
						} else {
							// Same toggle as the dept branch, but marks collect in insertUsfList
							// and the label offers 添加.
							if (BtnAllClick == BTNEDIT) {
								BtnAllChoose = true;
								if (filterDateList.get(position) == null) {
									return;
								} else {
									if (filterDateList.get(position)
											.getIsDelete()) {
										filterDateList.get(position)// 选择
												.setIsdelete(false);

										if (BtnAllChooseNum > 0) {
											BtnAllChooseNum--;
											if (insertUsfList
													.contains(filterDateList
															.get(position))) {
												insertUsfList
														.remove(filterDateList
																.get(position));// 删除保存的选择
											}
										}

									} else {
										BtnAllChooseNum++;

										if (!insertUsfList// 勾选
												.contains(filterDateList
														.get(position))) {
											insertUsfList
													.add(filterDateList
															.get(position));// 添加到保存的List
										}
										filterDateList.get(position)// 勾选
												.setIsdelete(true);
									}

									if (BtnAllChooseNum > 0) {
										btn_menu_edit.setText("添加");
										btn_cancel_edit.setVisibility(View.VISIBLE);
									} else {
										btn_menu_edit.setText("选择");
										btn_cancel_edit.setVisibility(View.GONE);
									}

									changeSelectStatus(position);//点击勾选
								}
							} else {
								cbr = filterDateList.get(position).getYgbm();
								ygxm = filterDateList.get(position).getYgxm() + "的足迹";
								myself = false;
								finish();
							}
						}
					}
				});

		this.sidebar.setTextView(this.dialog);
		this.sidebar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					public void onTouchingLetterChanged(String s) {
						// Maps the touched letter's character to the first adapter position of
						// that section. -1 means no row falls under it, so the list is not
						// scrolled.
						int position = HDayPlanMenuActivity.this.workPlanSlidingAdapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							HDayPlanMenuActivity.this.country_lvcountry
									.setSelection(position);
						}
					}
				});

		// 根据a-z进行排序
		pinyinComparator = new PinyinComparator();

		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 根据输入框输入值的改变来过滤搜索
				filterData(s.toString().toLowerCase());
			}
		});
		
	}
	
	/*更新ListItem的check状态*/
	void changeSelectStatus(int index){
		  // ListView holds child views only for rows on screen, so the adapter position is turned
		  // into a child index. For index 7 with first visible row 5, the child is at 2.
		  int visiblePosition = country_lvcountry.getFirstVisiblePosition(); 
		  int offset = index - visiblePosition; 
		  DayPlanMenuItemView v = (DayPlanMenuItemView)country_lvcountry.getChildAt(offset); 
		  
		 // The drawable follows the model's flag, which the click handler has already flipped.
		 if (filterDateList.get(index).getIsDelete()) {
			v.changeSelect(R.drawable.home_func_select);
		 } else {
			 v.changeSelect(R.drawable.home_func_unselect);
		 }
	}
	
	@Override
	public void onResume() {
		// Loads only while either backing list is still empty, so returning to this screen keeps
		// lists that are already loaded.
		if (SortListsDept.size() < 1 || SortListsAll.size() < 1) {
			Log.i("local","contactOnResume");
			if (gh != null) {
				isRefresh = true;
				Log.i("local","contactOnResume load");
				if (!StringUtils.isBlank(query)){
					// btnallClickListener clears the filter box, so the query is set afterwards;
					// setting it runs filterData over the all list.
					type = SORTALL;
					btnallClickListener();
					filter_edit.setText(query);
				}else{
					// A cached short list is used as it is; the server is asked only when that
					// cache is blank.
					String Result = getCacheStr("DayplayUser");
					if (StringUtils.isBlank(Result)) {
						loadData(Url);
					} else {
						getResult(Result);
					}
				}
			}
		}
		super.onResume();
	}

	// 把所选员工信息返回给上一页面
	@Override
	public void finish() {
		// Every finish, whether from a row tap or the top bar, reports RESULT_OK and sends the
		// current filter text as "query", so the caller can reopen this screen with the same
		// search.
		Intent intent = new Intent();
		intent.putExtra("cbr", cbr);
		intent.putExtra("myself", myself);
		intent.putExtra("query", filter_edit.getText().toString());
		intent.putExtra("ygxm", ygxm);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/** 联系人编辑点击事件 */
	public void btn_daypla_menu_edit() {
		// Each call toggles the current tab's mode. From BTNCONFIRM it enters marking and shows
		// the checkbox images; from BTNEDIT it commits the marks and returns to normal mode.
		if (type == SORTDEPT) {
			if (BtnUsfClick == BTNCONFIRM) {// 进入选择状态
				BtnUsfClick = BTNEDIT;
				if (BtnUsfChooseNum > 0) {
					btn_menu_edit.setText("删除");
					btn_cancel_edit.setVisibility(View.VISIBLE);
				} else {
					btn_menu_edit.setText("选择");
					btn_cancel_edit.setVisibility(View.GONE);
				}
				workPlanSlidingAdapter.setImageVisible(true);// 更改ListItem
			} else if (BtnUsfClick == BTNEDIT) {// 提交勾选的删除
				BtnUsfClick = BTNCONFIRM;
				BtnUsfChooseNum = 0;
				btn_menu_edit.setText("编辑");
				btn_cancel_edit.setVisibility(View.GONE);
				// removeAll runs on both lists because filterDateList may be a filtered copy. When
				// it is the same instance, the second call finds nothing left to remove.
				if (deleteUsfList.size() > 0) {
					SortListsDept.removeAll(deleteUsfList);// 真正的删除勾选
					filterDateList.removeAll(deleteUsfList);// 删除勾选
					deleteUsfList.clear();// 清空选择List
					// Persists the short list in the same {"list": [...]} shape that getResult
					// parses.
					setCacheStrForever("DayplayUser", "{\"list\":" + JSON.toJSONString(SortListsDept) + "}");
				}

				// 重新加载常用联系人
				String Result = getCacheStr("DayplayUser");
				isRefresh = true;
				if (StringUtils.isBlank(Result)) {
					loadData(Url);
				} else {
					getResult(Result);
				}
				workPlanSlidingAdapter.setImageVisible(false);
			}
		} else {
			if (BtnAllClick == BTNCONFIRM) {
				BtnAllClick = BTNEDIT;
				// 判断当前状态（TextView的text状态）
				if (BtnAllChooseNum > 0) {
					btn_menu_edit.setText("添加");
					btn_cancel_edit.setVisibility(View.VISIBLE);
				} else {
					btn_menu_edit.setText("选择");
					btn_cancel_edit.setVisibility(View.GONE);
				}
				workPlanSlidingAdapter.setImageVisible(true);
			} else if (BtnAllClick == BTNEDIT) {
				BtnAllClick = BTNCONFIRM;
				BtnAllChooseNum = 0;
				btn_menu_edit.setText("编辑");
				if (insertUsfList.size() > 0) {
					// jAddFlag ends at 0 when some short-list entry has the same ygbm, so an
					// employee already present is not added twice.
					int jAddFlag = 1;
					for (int j = 0; j < insertUsfList.size(); j++) {

						// tzm is the row's section value, which getDeptPositionForSection compares
						// against character codes.
						int tzm = workPlanSlidingAdapter
								.getSectionForPosition(insertUsfList.get(j));
						// The mark is cleared before the object is stored, so it is not written to
						// the short-list cache as marked.
						insertUsfList.get(j).setIsdelete(false);

						jAddFlag = 1;

						for (int k = 0; k < SortListsDept.size(); k++) {
							if (SortListsDept
									.get(k)
									.getYgbm()
									.equals(insertUsfList.get(j).getYgbm())) {
								jAddFlag = 0;
							}
						}

						if (jAddFlag != 0) {
							// Inserts before the first short-list entry whose initial is at or
							// after this section, which keeps letter order; if there is no such
							// entry, it appends.
							int count = getDeptPositionForSection(tzm);

							if (count >= 0) {
								SortListsDept.add(count, insertUsfList.get(j));
							} else {
								SortListsDept.add(insertUsfList.get(j));
							}
						}
					}

					insertUsfList.clear();
					setCacheStrForever("DayplayUser", "{\"list\":" + JSON.toJSONString(SortListsDept) + "}");
				}

				// 重新加载全部联系人
				String Result = getCacheStr("ContactAllData");
				isRefresh = true;
				if (StringUtils.isBlank(Result)) {
					loadData(Url);
				} else {
					getResult(Result);
				}
				btn_cancel_edit.setVisibility(View.GONE);
				workPlanSlidingAdapter.setImageVisible(false);
			}
		}
	}

	/**
	 * Scans the short list for the first entry whose upper-cased pinyinlastname initial, taken as
	 * a character code, is at least i. With initials A, C, D and i = 'B' (66), A is 65 and C is
	 * 67, so it returns 1; with i = 'Z' nothing qualifies and it returns -1.
	 */
	public int getDeptPositionForSection(int i) {
		for (int index = 0; index < SortListsDept.size(); index++) {
			int section = SortListsDept.get(index).getPinyinlastname()
					.toUpperCase().charAt(0);// 首字母

			if (section >= i) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Switches to the all tab. It fetches from cache or server only when that list is still empty,
	 * then restyles both tab buttons.
	 */
	public void btnallClickListener() {
		if (pagefinish) {
			type = SORTALL;
			isRefresh = true;
			currentPage = 1;
			// type is already SORTALL here, so clearing the box runs filterData over the all list
			// with an empty filter.
			filter_edit.setText("");
			if (SortListsAll.size() < 1) {
				String Result = getCacheStr("ContactAllData");
				if (StringUtils.isBlank(Result)) {
					loadData(Url);
				} else {
					getResult(Result);
				}
			}
			btn_all.setTextColor(getResources().getColor(R.color.white));
			btn_all.setBackgroundColor(getResources().getColor(
					R.color.contacts_gree));
			btn_dept.setTextColor(getResources().getColor(
					R.color.contacts_gree));
			btn_dept.setBackgroundColor(getResources()
					.getColor(R.color.white));
		} else {
			Toast.makeText(HDayPlanMenuActivity.this, getResources()
					.getString(R.string.contacts_loadpage),
					Toast.LENGTH_SHORT).show();
		}

		// The label and checkbox visibility follow the all tab's own mode and mark count.
		if (BtnAllClick == BTNEDIT) {// 编辑状态显示选择
			if (BtnAllChooseNum > 0) {
				btn_menu_edit.setText("添加");
				btn_cancel_edit.setVisibility(View.VISIBLE);
			} else {
				btn_menu_edit.setText("选择");
				btn_cancel_edit.setVisibility(View.GONE);
			}
			workPlanSlidingAdapter.setImageVisible(true);
		} else {// 确认状态
			btn_menu_edit.setText("编辑");
			btn_cancel_edit.setVisibility(View.GONE);
			workPlanSlidingAdapter.setImageVisible(false);
		}
	}

	private String Url = "http://203.0.113.10:9106/app/api";

	/**
	 * 加载列表
	 * 
	 * @param url
	 */
	private void loadData(final String url) {

		// With no network, only a toast is shown and the list stays as it is.
		if (!getLibApplication().checkNetWork()) {
			Toast.makeText(this, getString(R.string.not_network),
					Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog();
			loadNewList(url);
		}
	}
	public void loadNewList(String url) {

		// need_paginate is false, and getResult replaces the list with each response rather than
		// appending pages.
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("gh", gh);
		param.put("type", type);
		param.put("need_paginate", false);
		param.put("page_number", currentPage);
		param.put("page_size", pageSize);

		// HttpTools builds the request text from the map, the code "SGE00002" and the client name;
		// it is posted as the single form field "content".
		String contactRequestString = HttpTools.getRequestJson(param,
				"SGE00002", "Android");

		Log.i("ReqJson-Contacts", contactRequestString);
		FormBody formBody = new FormBody.Builder().add("content",
				contactRequestString).build();
		Request request = new Request.Builder().url(Url).post(formBody).build();

		OkHttpClient mOkHttpClient = new OkHttpClient();
		Call call = mOkHttpClient.newCall(request);
		// The callback runs off the main thread, so getResult, which touches the adapter, is
		// posted with runOnUiThread.
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				dismissProgressDialog();
				String err = StringUtils.isEmpty(e.getMessage()) ? ""
						: e.getMessage();
				Log.i("login failed", err);
			}

			@Override
			public void onResponse(Call call, final Response response)
					throws IOException {
				try {
					final JSONObject jsonobj = new JSONObject(response.body()
							.string());

					String header = jsonobj.getString("header");

					JSONObject jsonheader = new JSONObject(header);
					int succflag = jsonheader.getInt("succflag");
					// Only succflag 1 updates the list. Other values and parse errors leave it
					// unchanged, and the finally block dismisses the progress dialog in every
					// case.
					if (succflag == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String data = null;
								try {
									data = jsonobj.getString("data");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								// The data array is wrapped as {"list": ...} so it has the same
								// shape as the cached strings getResult also accepts.
								getResult("{\"list\":" + data + "}");
							}
						});
					}
				} catch (JSONException e) {
					Log.i("login failed", e.getMessage());
				} finally {
					dismissProgressDialog();
				}

			}
		});
	}

	/**
	 * Takes a {"list": [...]} JSON string, makes it the current tab's content and stores it under
	 * that tab's cache key, so a string read from cache is written back unchanged.
	 */
	public void getResult(String result) {
		dismissProgressDialog();

		SortResponse sortResponse = JSON.parseObject(result, SortResponse.class);

		ArrayList<SortModel> SortLists = null;
		if (type == SORTDEPT) {
			SortLists = SortListsDept;
			setCacheStrForever("DayplayUser", result);
		} else {
			SortLists = SortListsAll;
			setCacheStrForever("ContactAllData", result);
		}

		if (isRefresh) {
			isRefresh = false;
			workPlanSlidingAdapter.clear();
		}
		// The backing list is cleared and refilled in place, so other references keep pointing at
		// the same instance.
		SortLists.clear();

		List<SortModel> resultaccount = sortResponse.getList();
		SortLists.addAll(resultaccount);
		// filterDateList now aliases the backing list, so click positions match the adapter rows
		// appended next.
		this.filterDateList = SortLists;
		workPlanSlidingAdapter.appendList(resultaccount);
		pagefinish = true;
	}

	/**
	 * Mirror of btnallClickListener for the short-list tab, reading the "DayplayUser" cache.
	 */
	public void btndeptClickListener() {
		if (pagefinish) {
			type = SORTDEPT;
			isRefresh = true;
			currentPage = 1;
			filter_edit.setText("");
			if (SortListsDept.size() < 1) {
				String Result = getCacheStr("DayplayUser");
				if (StringUtils.isBlank(Result)) {
					loadData(Url);
				} else {
					getResult(Result);
				}
			}

			btn_dept.setTextColor(getResources().getColor(R.color.white));
			btn_dept.setBackgroundColor(getResources().getColor(
					R.color.contacts_gree));
			btn_all.setTextColor(getResources().getColor(R.color.contacts_gree));
			btn_all.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			Toast.makeText(HDayPlanMenuActivity.this,
					R.string.contacts_loadpage, Toast.LENGTH_SHORT).show();
		}

		if (BtnUsfClick == BTNEDIT) {// 编辑状态
			if (BtnUsfChooseNum > 0) {
				btn_menu_edit.setText("删除");
				btn_cancel_edit.setVisibility(View.VISIBLE);
			} else {
				btn_menu_edit.setText("选择");
				btn_cancel_edit.setVisibility(View.GONE);
			}
			workPlanSlidingAdapter.setImageVisible(true);
		} else {// 确认状态
			btn_menu_edit.setText("编辑");
			btn_cancel_edit.setVisibility(View.GONE);
			workPlanSlidingAdapter.setImageVisible(false);
		}
	}

	/**
	 * Finds the views, sets the title and attaches listeners. It finishes with initData, which
	 * needs country_lvcountry, sidebar, dialog and filter_edit to be found first.
	 */
	public void onViewChanged() {
		this.sliding_left_imag = findViewById(R.id.sliding_left_imag);
		this.sliding_top = findViewById(R.id.sliding_top);

		this.country_lvcountry = findViewById(R.id.country_lvcountry);
		this.dialog = findViewById(R.id.dialog);
		this.sidebar = findViewById(R.id.sidebar);

		this.tx = findViewById(R.id.tx);
		tx.setText("拜访足迹");

		filter_edit = findViewById(R.id.filter_edit);

		btn_dept = findViewById(R.id.btn_dept);
		btn_dept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btndeptClickListener();
			}
		});

		btn_all = findViewById(R.id.btn_all);
		btn_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnallClickListener();
			}
		});

		btn_cancel_edit = findViewById(R.id.btn_cancel_edit);
		// Cancel leaves edit mode without applying marks. It resets the current tab's pending list
		// and counter, then rebuilds the list from its cache, which yields fresh objects without
		// the marks.
		btn_cancel_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_cancel_edit.setVisibility(View.GONE);
				btn_menu_edit.setText("编辑");
				isRefresh = true;

				if (type == SORTALL) {
					BtnAllClick = BTNCONFIRM;
					BtnAllChooseNum = 0;
					insertUsfList.clear(); // 清空数据
					String Result = getCacheStr("ContactAllData");
					if (StringUtils.isBlank(Result)) {
						loadData(Url);
					} else {
						getResult(Result); // 加载已有数据
					}
				} else {
					BtnUsfClick = BTNCONFIRM;
					BtnUsfChooseNum = 0;
					deleteUsfList.clear(); // 清空已有数据
					String Result = getCacheStr("DayplayUser");
					if (StringUtils.isBlank(Result)) {
						loadData(Url);
					} else {
						getResult(Result); // 加载已有数据
					}
				}
				workPlanSlidingAdapter.setImageVisible(false);
			}
		});

		btn_menu_edit = findViewById(R.id.btn_menu_edit);
		btn_menu_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_daypla_menu_edit();
			}
		});

		// The top bar returns the user's own code with myself set to true and the default title.
		sliding_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myself = true;
				cbr = gh;
				ygxm = "拜访足迹";
				finish();
			}
		});

		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The input is lower-cased before filterData, so pinyin comparisons are made in lower
			// case.
			@Override
			public void afterTextChanged(Editable s) {
				// 根据输入框输入值的改变来过滤搜索
				filterData(s.toString().toLowerCase());
			}
		});

		filter_button = findViewById(R.id.filter_button);
		// The filter button may be absent from the layout; in that case it simply gets no
		// listener.
		if (filter_button != null) {
			filter_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					filter_button();
				}
			});
		}
		initData();
	}

	/**
	 * Forces a fresh server load of the all list by dropping its cache. It does nothing in the
	 * dept tab or when gh is null.
	 */
	public void filter_button() {
		if (gh != null) {
			isRefresh = true;
			if (type == SORTALL) {
				removeCache("ContactAllData");
				loadData(Url);
			}
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// For an empty filter, filterDateList becomes the backing list itself, so the sort below
		// reorders that list in place.
		filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			if (this.type == SORTDEPT) {
				filterDateList = SortListsDept;
			} else {
				filterDateList = SortListsAll;
			}
		} else {
			filterDateList.clear();
			ArrayList<SortModel> listtmp = null;

			if (this.type == SORTDEPT) {
				listtmp = SortListsDept;
			} else {
				listtmp = SortListsAll;
			}

			// A row matches when the filter occurs in ygxm followed by bmmc, or equals the initial
			// of, or occurs anywhere in, the lower-cased pinyinlastname. For example, filter "z"
			// keeps a row whose pinyinlastname is "Zhang".
			for (SortModel sortModel : listtmp) {
				String name = sortModel.getYgxm() + sortModel.getBmmc();

				if (name.indexOf(filterStr) == -1
						&& !sortModel.getPinyinlastname().toLowerCase()
								.substring(0, 1).equals(filterStr)
						&& !sortModel.getPinyinlastname().toLowerCase()
								.contains(filterStr)) {
				} else {
					filterDateList.add(sortModel);
				}

			}
		}
		// 根据a-z进行排序

		Collections.sort(filterDateList, pinyinComparator);
		// The adapter shows the sorted result, and later clicks index into this same list.
		workPlanSlidingAdapter.updateListView(filterDateList);

	}

}
