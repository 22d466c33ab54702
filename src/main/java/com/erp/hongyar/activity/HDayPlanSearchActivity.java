/*
 * Lets the user search a paged list of HDayPlanSearchModel entries by khdm and khmc, or pick a
 * stored entry from a local history list and hand it back to the calling screen. onCreate runs
 * afterInject, inflates the layout and calls onViewChanged, which binds views and listeners and
 * then calls afterViews to open the CustomDAO cursor and wire both lists. Every search goes
 * through loadCustomData, which posts the two filter fields with currentPage and pageSize and
 * passes a successful payload to getResult. The fields isRefresh, toast and currentPage are set by
 * the trigger (ok or a pull gesture) and read by getResult. Together they decide whether the list
 * is cleared, which empty-result message appears and which page is requested next.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanSearchAdapter;
import com.erp.hongyar.model.HDayPlanCustomModel;
import com.erp.hongyar.model.HDayPlanSearchModel;
import com.erp.hongyar.model.response.HDayPlanSearchResponse;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.CustomDAO;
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

public class HDayPlanSearchActivity extends BaseActivity{
	
    protected ImageButton filter_button;

    protected RelativeLayout pop_parent;
    
	protected TextView dayplan_delete;
	 
	/**
	 * Row chosen by the last long press on the history list, later removed by dayplanDelete; stays
	 * null until a long press lands on a row the cursor can reach, and is not cleared after a
	 * delete.
	 */
	protected HDayPlanCustomModel dayplanmodel;
    
    protected LinearLayout layout_search;
    
    protected Button reset;
    
    protected Button ok;
    
    protected ListView dayplay_hislist;
    
    protected SimpleCursorAdapter hisAdapter;
    
    /**
     * Rows from customDAO.getCustom(); the click handlers read them by index 1 and 2, while the
     * adapter binds them by column name.
     */
    protected Cursor cursor;
    
    private CustomDAO customDAO;
    
    protected EditText khmc;

    protected EditText khdm;
    
    protected HDayPlanSearchAdapter hDayPlanSearchAdapter;
	
    protected LinkedList<HDayPlanSearchModel> dayPlanSearchlists;
    
    protected TextView filter_title;
    
    protected PullToRefreshListView dayplay_infolist;
    
    /**
     * Sent as page_size with every request; currentPage only advances after a page that returned
     * rows.
     */
    private int pageSize = 30;

	private int currentPage = 1;
	
	/**
	 * Set before a first-page load so that getResult empties the adapter and dayPlanSearchlists
	 * before appending; getResult sets it back to false.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Chooses the empty-result message in getResult: true for a new search or a pull from the
	 * start (no matches, and the filter panel reopens), false for load-more.
	 */
	protected boolean toast = true;
	
	/**
	 * Mirrors the panel visibility last set by initStartAni or initEndAni.
	 */
	protected boolean visible = true;
	
	/**
	 * Must run before setContentView and afterViews, because afterViews hands
	 * hDayPlanSearchAdapter to the pull list.
	 */
	public void afterInject() {
		dayPlanSearchlists = new LinkedList<HDayPlanSearchModel>();
        hDayPlanSearchAdapter = new HDayPlanSearchAdapter(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		afterInject();
		setContentView(R.layout.activity_hdayplansearch);
		onViewChanged();
	}
	
	public void onViewChanged() {
		dayplay_infolist = findViewById(R.id.dayplay_infolist);
		dayplan_delete = findViewById(R.id.dayplan_delete);
		khmc = findViewById(R.id.khmc);
		filter_title = findViewById(R.id.filter_title);
		khdm = findViewById(R.id.khdm);
		layout_search = findViewById(R.id.layout_search);
		pop_parent = findViewById(R.id.pop_parent);
		dayplay_hislist = findViewById(R.id.dayplay_hislist);
		filter_button = findViewById(R.id.filter_button);
		reset = findViewById(R.id.reset);
		ok = findViewById(R.id.ok);
		// Each listener is attached only when its view exists in the inflated layout.
		if(reset != null){
			reset.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					reset();
				}
			});
		}
		if(ok != null){
			ok.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					ok();
				}
			});
		}
		if(dayplan_delete != null){
			dayplan_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dayplanDelete();
				}
			});
		}
		if(filter_button != null){
			filter_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					filter_button();
				}
			});
		}
		if(pop_parent != null){
			pop_parent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop_parent();
				}
			});
		}
		if(dayplay_hislist != null ){
			dayplay_hislist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	hislistItemClick(position);
	                
	            }
	        });
			// Returning true consumes the long press, so the item click, which would finish the
			// activity, does not also fire.
			dayplay_hislist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

	            @Override
	            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	            	dayplan_hislistItemLongClick(position);
	                return true;
	            }
	        });
		}
		afterViews();
	}
	
	protected void afterViews() {
		filter_title.setText(getResources().getString(R.string.dayplan_search));
		// The adapter and the scrollbar setting go on the inner ListView that the pull-to-refresh
		// view wraps.
		ListView activityListView = dayplay_infolist.getRefreshableView();
		getIntent();
		customDAO  =new CustomDAO(this);
		// This cursor is kept for the whole activity; each later change requeries it instead of
		// fetching a new one.
		cursor = customDAO.getCustom();
        String[] from = new String[] {
        		"_id","customid","customname"
        };
        int[] to = new int[] {
        		R.id._id,R.id.customid,R.id.customname
        };
        // SimpleCursorAdapter requires a column named _id in the cursor and throws without one.
        hisAdapter = new SimpleCursorAdapter(HDayPlanSearchActivity.this, R.layout.cursor_view, cursor, from, to);
        // 定义最后一条信息用于清除存储的数据
        View footer = LayoutInflater.from(this).inflate(R.layout.hlist_empty_item, null);
        TextView delall = footer.findViewById(R.id.tx_info);
        delall.setText("删除所有");
        delall.setFocusable(true);
        delall.setClickable(true);
        delall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断是否还有数据，如果有则删除
                if(cursor.getCount()>0){
                	// Runs only when rows remain. swapCursor ignores the cursor it already holds,
                	// so swapping through null first forces the list to redraw from the requeried
                	// data.
                	customDAO.deleteAll();
                    cursor.requery();
                    hisAdapter.swapCursor(null);
                    hisAdapter.swapCursor(cursor);
                }
            }
        });
        // Added before setAdapter, as older Android versions require; isSelectable false keeps the
        // footer out of the item click handlers.
        dayplay_hislist.addFooterView(footer, null, false);
        dayplay_hislist.setAdapter(hisAdapter);
        activityListView.setAdapter(hDayPlanSearchAdapter);
		dayplay_hislist.setVerticalScrollBarEnabled(false);
		activityListView.setVerticalScrollBarEnabled(false);
		// getLoadingLayoutProxy(false, true) targets only the bottom loading layout, so these
		// labels belong to the load-more pull.
		dayplay_infolist.getLoadingLayoutProxy(false, true).setPullLabel(
				getResources().getString(R.string.home_pull_sljzgd));
		dayplay_infolist.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getResources().getString(R.string.home_pull_zzjz));
		dayplay_infolist.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getResources().getString(R.string.home_pull_fkyjz));
		dayplay_infolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull from the start restarts at page 1 and replaces the list; a pull from the
				// end keeps currentPage, which getResult already advanced after the last non-empty
				// page.
				if (dayplay_infolist.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 刷新数据
					currentPage = 1;
					isRefresh = true;
					toast = true;
					loadCustomData("http://203.0.113.10:9106/app/api");
				}// 加载更多
				if (dayplay_infolist.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// isRefresh stays false, so the next page is appended to what is shown.
					toast = false;
					loadCustomData("http://203.0.113.10:9106/app/api");
				}
			}
		});
	}
	
	/**
	 * Clears only the two filter fields; loaded results stay on screen until the next search.
	 */
	protected void reset() {
		khdm.getText().clear();
		khmc.getText().clear();
	}
	
	/**
	 * Starts a fresh search from page 1 and hides the panel; the progress dialog is dismissed by
	 * getResult or by one of the error branches in loadCustomData.
	 */
	protected void ok() {
        showProgressDialog();
        isRefresh = true;
        toast = true;
        currentPage = 1;
        loadCustomData("http://203.0.113.10:9106/app/api");
        initEndAni();
	}

	
	/**
	 * A panel in the INVISIBLE state matches neither branch and is left unchanged.
	 */
	protected void filter_button() {
    	if(layout_search.getVisibility() == View.VISIBLE){
    		initEndAni();
        }else if(layout_search.getVisibility() == View.GONE){
        	initStartAni();
        }
	}

	public void initEndAni() {
		layout_search.setVisibility(View.GONE);
        visible = false;
		Animation filterdialogvis = AnimationUtils.loadAnimation(this, R.anim.filterdialog_exit);
	    layout_search.startAnimation(filterdialogvis);
	}

	public void initStartAni() {
		layout_search.setVisibility(View.VISIBLE);
        visible = true;
		Animation filterdialoginv = AnimationUtils.loadAnimation(this, R.anim.filterdialog_enter);
		layout_search.startAnimation(filterdialoginv);
	}
	/**
	 * Reads the filter text and paging state at call time, wraps them with
	 * HttpTools.getRequestJson under code SGE00028 and posts the result as the single form field
	 * content; the answer arrives later in the callback.
	 */
	protected void loadCustomData(final String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("khdm", khdm.getText().toString());
		map.put("khmc", khmc.getText().toString());
		map.put("page_number", currentPage);
		map.put("page_size", pageSize);
		String requestJson = HttpTools.getRequestJson(map, "SGE00028", "Android");
		Log.i("ReqJson", requestJson);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestJson);
		new AHttp().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("local " + responseInfo.result);

						// An empty body is reported as a network error; succflag 1 means success,
						// and any other value shows the message that Constant.errorCode maps from
						// the header errorcode.
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<HDayPlanSearchResponse> response = JSON.parseObject(responseInfo.result,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								// The data part is turned back into JSON so getResult can parse it
								// as HDayPlanSearchResponse, because the outer parse used the raw
								// Response class.
								getResult(JSON.toJSONString(response.getData()));
							} else {
								dismissProgressDialog();
								// Each failure branch stops the pull animation and the dialog
								// itself, since getResult is not reached.
								dayplay_infolist.onRefreshComplete();
								Toast.makeText(
										HDayPlanSearchActivity.this,
										Constant.errorCode.get(response
												.getHeader().getErrorcode()),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							dismissProgressDialog();
							dayplay_infolist.onRefreshComplete();
							Toast.makeText(HDayPlanSearchActivity.this,
									getResources().getString(R.string.netError),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String info) {
						LogUtils.i(e.getExceptionCode() + ":" + info);
						dismissProgressDialog();
						dayplay_infolist.onRefreshComplete();
						Toast.makeText(HDayPlanSearchActivity.this,
								getResources().getString(R.string.httpError),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Shows the action popup and records the pressed row; position indexes the cursor directly
	 * because the list has no header rows.
	 */
	protected void dayplan_hislistItemLongClick(int position) {
        pop_parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
        pop_parent.setVisibility(View.VISIBLE);
        if(cursor.moveToPosition(position))
        {
        	// 将数据装入实体类
        	dayplanmodel = new HDayPlanCustomModel();
        	dayplanmodel.setCustomid(cursor.getString(1));
        	dayplanmodel.setCustomname(cursor.getString(2));
        }
	}

	protected void pop_parent() {
        pop_parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
        pop_parent.setVisibility(View.GONE);
	}

	/**
	 * Does nothing until a long press has filled dayplanmodel; after the delete it refreshes
	 * through null just like the delete-all footer, then hides the popup without its exit
	 * animation.
	 */
	protected void dayplanDelete() {

        if(dayplanmodel == null)
            return;
        customDAO.delete(dayplanmodel);
        cursor.requery();
        hisAdapter.swapCursor(null);
        hisAdapter.swapCursor(cursor);

        pop_parent.setVisibility(View.GONE);
	}
	
	/**
	 * Returns columns 1 and 2 of the tapped row as extras khdm and khmc with RESULT_OK and closes
	 * the activity; a position the cursor cannot reach does nothing.
	 */
	protected void hislistItemClick(int position) {
		if (cursor.moveToPosition(position)) {
			String khdm = cursor.getString(1);
			String khmc = cursor.getString(2);
			Intent intent = new Intent();
			intent.putExtra("khdm", khdm);
			intent.putExtra("khmc", khmc);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * Called only on a successful response. Example: a first search returning 30 rows moves
	 * currentPage from 1 to 2, so load-more asks for page 2; an empty reply there keeps
	 * currentPage at 2 and shows the no-more-data message.
	 */
	private void getResult(String result) {
        dismissProgressDialog();
        HDayPlanSearchResponse hDayPlanSearchResponse = JSON.parseObject(result, HDayPlanSearchResponse.class);
        if(isRefresh){
			isRefresh = false;
			hDayPlanSearchAdapter.clear();
			dayPlanSearchlists.clear();
		}
        List<HDayPlanSearchModel>  hDayPlanSearchModels = hDayPlanSearchResponse.getList();
		if(hDayPlanSearchModels.isEmpty()){
			if(toast){
				Toast.makeText(HDayPlanSearchActivity.this, "该查询条件下没有数据",Toast.LENGTH_SHORT).show();
				initStartAni();
			}else{
				Toast.makeText(HDayPlanSearchActivity.this, "没有更多数据",Toast.LENGTH_SHORT).show();
			}
		}
        // Rows go into both the adapter and dayPlanSearchlists so the two stay in step.
        hDayPlanSearchAdapter.appendList(hDayPlanSearchModels);
        dayPlanSearchlists.addAll(hDayPlanSearchModels);
        dayplay_infolist.onRefreshComplete();
        if(hDayPlanSearchModels.size() > 0){
        	currentPage++;
        }
	}
	
}
