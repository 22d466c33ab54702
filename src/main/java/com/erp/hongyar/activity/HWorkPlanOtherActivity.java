/*
 * Shows one list of work-plan records, picked by the intent's lb value, and opens a detail screen
 * when a row is tapped. onCreate runs afterInject, builds the adapters, sets the layout and calls
 * onViewChanged, which wires the clicks and ends in afterViews. afterViews sets the default date
 * range and starts the first load. Loads run off the main thread, either as an OkHttp POST or, for
 * month level above 2, as a raw GET on its own thread. Results come back on the UI thread, where a
 * result method or mHandler appends the rows to both an adapter and a matching backing list. The
 * isRefresh flag, shared by all these methods, decides whether old rows are cleared first.
 */
package com.erp.hongyar.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HWorkPlanFromMonthAdapter;
import com.erp.hongyar.adapter.HWorkPlanFromYearAdapter;
import com.erp.hongyar.adapter.HWorkPlanJBAdapter;
import com.erp.hongyar.adapter.HWorkPlanJlMonthAdapter;
import com.erp.hongyar.adapter.HWorkPlanWBJAdapter;
import com.erp.hongyar.adapter.HWorkPlanXBAdapter;
import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;
import com.erp.hongyar.model.HWorkPlanJBModel;
import com.erp.hongyar.model.HWorkPlanMonthModel;
import com.erp.hongyar.model.HWorkPlanSJLDModel;
import com.erp.hongyar.model.HWorkPlanWBJModel;
import com.erp.hongyar.model.HWorkPlanXBModel;
import com.erp.hongyar.model.HWorkPlanYearModel;
import com.erp.hongyar.model.response.HWorkPlan3JjlMonth2Response;
import com.erp.hongyar.model.response.HWorkPlanJBResponse;
import com.erp.hongyar.model.response.HWorkPlanMonthResponse;
import com.erp.hongyar.model.response.HWorkPlanWBJResponse;
import com.erp.hongyar.model.response.HWorkPlanXBResponse;
import com.erp.hongyar.model.response.HWorkPlanYEARResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HWorkPlanOtherActivity extends BaseActivity {
	
	/**
	 * Values of lb, the intent extra that picks which list this screen shows. afterViews, loadData
	 * and list_other all switch on these values.
	 */
	protected static final int YEAR = 0;
	
	protected static final int JB = 1;
	
	protected static final int XB = 2;
	
	protected static final int WBJ = 3;

	protected static final int MONTH = 4;

	/**
	 * Compared against xz, not lb, so sharing the value 2 with XB does not mix the two. An xz
	 * equal to this picks a whole-month date range, and it is also the fixed xz sent by the POST
	 * month query.
	 */
	protected static final int MONTHXZ = 2;
	
	/**
	 * Intent extra, -1 when absent. When it is 1, the month POST adds state 1 and list_other
	 * passes the month row under the plain viewModel key.
	 */
	private int zppy;

	protected int lb;
	
	protected String title_name;
	
	protected int xz;
	
	protected String cbr;
	
	/**
	 * Read only when lb is MONTH. When its trimmed integer is above 2, month loading switches to
	 * the GET endpoint and the other adapter, so every path that parses it relies on lb being
	 * MONTH.
	 */
	private String xzzj;
	
	/**
	 * Start date as yyyy-MM-dd text copied from the start field. loadData sends this field rather
	 * than reading the view, so it must be refreshed before each call.
	 */
	protected String kssj;
	
	protected String newKssj;
	
	protected String jssj;
	
	/**
	 * Shared by afterViews and the date dialog. Each of them replaces or moves it, so it carries
	 * no state from one to the other.
	 */
	protected Calendar cal;
	
	protected LinearLayout linear_bottom;
	
	protected LinearLayout linear_bottom_month;
	
	protected ListView list_other;
	
	protected EditText workplan_month_date;
	
	protected Button btn_ok;
	
	protected Button btn_month_ok;
	
	protected EditText workplan_enddateEt;
	
	protected TextView home_news_title;
	
	/**
	 * Taken from the intent's list extra in afterInject and forwarded as it is to the detail
	 * screen.
	 */
	private List<HWorkPlanSJLDModel> list_sjld;
	
	protected EditText workplan_stratdateEt; 
	
	protected HWorkPlanJBAdapter hWorkPlanJBAdapter;
	
	protected HWorkPlanXBAdapter hWorkPlanXBAdapter;
	
	protected HWorkPlanWBJAdapter hWorkPlanWBJAdapter;
	
	protected HWorkPlanFromMonthAdapter hWorkPlanFromMonthAdapter;
	
	protected HWorkPlanJlMonthAdapter hWorkPlanJlMonthAdapter;
	
	protected HWorkPlanFromYearAdapter hWorkPlanFromYearAdapter;
	
	/**
	 * Set by the two query buttons. The next result handler clears its adapter and backing list
	 * once, then resets the flag, so the first load appends to empty lists while later queries
	 * replace the rows instead of adding to them.
	 */
	private boolean isRefresh = false;

	/**
	 * Each backing list holds the same rows, in the same order, as its adapter, so list_other can
	 * map a tapped position straight to a model.
	 */
	private List<HWorkPlanJBModel> list_workplan_JB;

	private List<HWorkPlanXBModel> list_workplan_XB;

	private List<HWorkPlanWBJModel> list_workplan_WBJ;

	private List<HWorkPlanMonthModel> list_workplan_MONTH;
	
	private List<HWorkPlan3JjlDetail2Model> list_workplan_3Jjl_MONTH;

	private List<HWorkPlanYearModel> list_workplan_YEAR;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before views are bound, because it reads the intent extras and creates the
		// backing lists that the result handlers fill.
		afterInject();
		hWorkPlanFromMonthAdapter = new HWorkPlanFromMonthAdapter(HWorkPlanOtherActivity.this);
		hWorkPlanJlMonthAdapter = new HWorkPlanJlMonthAdapter(HWorkPlanOtherActivity.this);
		hWorkPlanJBAdapter = new HWorkPlanJBAdapter(HWorkPlanOtherActivity.this);
		hWorkPlanXBAdapter = new HWorkPlanXBAdapter(HWorkPlanOtherActivity.this);
		hWorkPlanWBJAdapter = new HWorkPlanWBJAdapter(HWorkPlanOtherActivity.this);
		hWorkPlanFromYearAdapter = new HWorkPlanFromYearAdapter(HWorkPlanOtherActivity.this);
		// The adapters already exist at this point, so afterViews, reached through onViewChanged,
		// can attach one at once.
		setContentView(R.layout.activity_workplan_other);
		onViewChanged();
	}
	
	/**
	 * Binds views and routes each click to the method of the same name, then calls afterViews. The
	 * null checks let a layout that lacks a view simply skip its listener.
	 */
	public void onViewChanged(){
		linear_bottom = findViewById(R.id.linear_bottom);
		list_other = findViewById(R.id.list_other);
		linear_bottom_month = findViewById(R.id.linear_bottom_month);
		workplan_month_date = findViewById(R.id.workplan_month_date);
		btn_ok = findViewById(R.id.btn_ok);
		btn_month_ok = findViewById(R.id.btn_month_ok);
		workplan_enddateEt = findViewById(R.id.workplan_enddateEt);
		home_news_title = findViewById(R.id.home_news_title);
		workplan_stratdateEt = findViewById(R.id.workplan_stratdateEt);
		if (workplan_month_date != null){
			workplan_month_date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workplan_month_date();
				}
			});
		}
		if (btn_ok != null ){
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_ok();
				}
			});
		}
		if (btn_month_ok != null) {
			btn_month_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_month_ok();
				}
			});
		}
		if (workplan_stratdateEt != null ){
			workplan_stratdateEt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workplan_stratdateEt();
				}
			});
		}
		if (workplan_enddateEt != null){
			workplan_enddateEt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workplan_enddateEt();
				}
			});
		}
		if (list_other != null){
			list_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					list_other(position);
				}
			});
		}
		afterViews();
	}
	
	/**
	 * Reads the intent, picks the title, the adapter and which bottom bar shows from lb, fills in
	 * the default dates and starts the first load.
	 */
	public void afterViews(){
		cbr = getIntent().getStringExtra("cbr");
		xz=getIntent().getIntExtra("xz", -1);
		lb=getIntent().getIntExtra("lb", -1);
		newKssj = getIntent().getStringExtra("kssj");
		zppy = getIntent().getIntExtra("zppy", -1);
		// Year, assigned, assisted and unfinished lists use the start/end bar, and only MONTH
		// shows the single-month bar.
		switch (lb) {
		case YEAR:
			title_name="年计划";
			list_other.setAdapter(hWorkPlanFromYearAdapter);
			linear_bottom_month.setVisibility(View.GONE);
			linear_bottom.setVisibility(View.VISIBLE);
			break;
		case JB:
			title_name="他人交办";
			list_other.setAdapter(hWorkPlanJBAdapter);
			linear_bottom_month.setVisibility(View.GONE);
			linear_bottom.setVisibility(View.VISIBLE);
			break;
		case XB:
			title_name="协办";
			list_other.setAdapter(hWorkPlanXBAdapter);
			linear_bottom_month.setVisibility(View.GONE);
			linear_bottom.setVisibility(View.VISIBLE);
			break;
		case WBJ:
			title_name="未办结";
			list_other.setAdapter(hWorkPlanWBJAdapter);
			linear_bottom_month.setVisibility(View.GONE);
			linear_bottom.setVisibility(View.VISIBLE);
			break;
		case MONTH:
			title_name="月计划";
			xzzj=getIntent().getStringExtra("xzzj");
			// A missing or non-numeric xzzj throws here. Levels above 2 use the adapter fed by
			// mHandler, and the rest use the one fed by getMonthResult.
			int level = Integer.parseInt(xzzj.trim());
			if (level > 2) {
				list_other.setAdapter(hWorkPlanJlMonthAdapter);
			} else {
				list_other.setAdapter(hWorkPlanFromMonthAdapter);
			}
			linear_bottom_month.setVisibility(View.VISIBLE);
			linear_bottom.setVisibility(View.GONE);
			break;
		default:
			finish();
			break;
		}
		home_news_title.setText(title_name);
		cal = Calendar.getInstance(Locale.CHINA);
		// With Monday as the first day, setting DAY_OF_WEEK stays inside the Monday-started week.
		// For example, on a Sunday, MONDAY moves back six days and FRIDAY moves back two.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		String first_date,last_date;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		if (lb == JB || lb == XB || lb == WBJ){
			// An xz of 2 asks for the whole current month, and any other xz gets the current
			// Monday-to-Friday.
			if (xz != MONTHXZ) {
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				first_date = format.format(cal.getTime());
				cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
				last_date = format.format(cal.getTime());
			} else {
				int d;
				// Day 1 gives the first date. getActualMaximum then reads the length of that same
				// month, e.g. 30 for a 30-day month or 29 for a leap-year February.
				d = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
				cal.set(Calendar.DAY_OF_MONTH, d);
				first_date = format.format(cal.getTime());
				d = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				cal.set(Calendar.DAY_OF_MONTH, d);
				last_date = format.format(cal.getTime());
			}
			workplan_stratdateEt.setText(first_date);
			workplan_enddateEt.setText(last_date);
            // Reading the fields back keeps the request dates the same as the dates shown.
            kssj = workplan_stratdateEt.getText().toString();
            jssj = workplan_enddateEt.getText().toString();
			loadData("http://203.0.113.10:9106/app/api");
		}else if(lb == MONTH){
			int d;
			d = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
			cal.set(Calendar.DAY_OF_MONTH, d);
			String mkssj = format.format(cal.getTime());
			workplan_month_date.setText(mkssj);
			// Above level 2 the month loads by GET, with cbr, xz fixed at 3 and the month start in
			// the URL; otherwise it loads by POST with xz fixed at 2.
			int level = Integer.parseInt(xzzj.trim());
			if (level > 2) {
				String url = "http://dev.example/app/gzrzfb/fromMonthPlanList?cbr=" + cbr + "&xz=3&kssj=" + mkssj;
				loadMonthData(url);
			} else {
				loadMonthData("http://203.0.113.10:9106/app/api", mkssj);
			}
		} else {
            // Reached for YEAR and for any lb the switch sent to default. It uses the same
            // Monday-to-Friday range as the first branch.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            first_date = format.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            last_date = format.format(cal.getTime());
            workplan_stratdateEt.setText(first_date);
            workplan_enddateEt.setText(last_date);
            kssj = workplan_stratdateEt.getText().toString();
            jssj = workplan_enddateEt.getText().toString();
			loadData("http://203.0.113.10:9106/app/api");
		}
	}
	
	/**
	 * Fetches the month list by plain GET on a new thread, because Android forbids network I/O on
	 * the main thread. It then hands the whole body to mHandler as message 0.
	 */
	private void loadMonthData(final String surl) {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				try {
					Log.i("local", surl);
					URL url = new URL(surl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					// Connect and read each give up after 8000 ms, which ends in the catch below.
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					InputStream in = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder response = new StringBuilder();
					String line;
					// Lines are joined with no separators, which leaves a JSON body intact.
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}

					Message message = new Message();
					message.what = 0;
					message.obj = response.toString();
					mHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Built on the main thread with the default constructor, so it is bound to that thread's
	 * looper and handleMessage may touch views and adapters directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
                String responseJson = (String) msg.obj;
                dismissProgressDialog();
				Log.i("HWorkPlanOtherActivity", "from yjh" + responseJson);

				// The body is parsed whole; the rows sit under data, then list.
				HWorkPlan3JjlMonth2Response hWorkPlan3JjlMonth2Response = JSON.parseObject((String) msg.obj, HWorkPlan3JjlMonth2Response.class);
				// Follows the same clear-once-then-append rule as the result methods, which keeps
				// the adapter and list_workplan_3Jjl_MONTH equal.
				if (isRefresh) {
					isRefresh = false;
					hWorkPlanJlMonthAdapter.clear();
					list_workplan_3Jjl_MONTH.clear();
				}
				List<HWorkPlan3JjlDetail2Model> list = hWorkPlan3JjlMonth2Response.getData().getList();
				if (list.isEmpty()) {
					Toast.makeText(HWorkPlanOtherActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
				} else {
					list_workplan_3Jjl_MONTH.addAll(list);
					hWorkPlanJlMonthAdapter.appendList(list);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Posts the month query as a form field named content, holding the JSON built by HttpTools.
	 * The data of a successful reply goes to getMonthResult on the UI thread.
	 */
	private void loadMonthData(String surl ,String newkssj) {
		showProgressDialog();
		Map<String, Object> postParam = new HashMap<String, Object>();
		postParam.put("cbr", cbr);
		postParam.put("xz", MONTHXZ);
		// state is sent only when zppy is 1; otherwise the key is left out.
		if (zppy == 1) {
			postParam.put("state", 1);
		}
		postParam.put("kssj", newkssj);
		String reqJson = HttpTools.getRequestJson(postParam, "SGE00005",
				"Android");
		Log.i("ReqJson", reqJson);
			RequestBody body = new FormBody.Builder().add("content", reqJson).build();
		Request request = new Request.Builder().url(surl).post(body).build();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.newCall(request).enqueue(new Callback() {
	        @Override
	        public void onFailure(Call call, IOException e) {
	        	dismissProgressDialog();
	        	String msg = "";
	        	if (StringUtils.isEmpty(e.getMessage())) {
					msg = "";
				} else {
					msg = e.getMessage();
				}
	            Log.i("login failed", msg);
	            return;
	        }

	        @Override
	        public void onResponse(Call call, Response response) throws IOException {
	             //获得返回体
	        	JSONObject jsonobj;
	            try {
	            	// The body wraps a header object whose succflag must be 1. Any other value
	            	// ends with the dialog closed and nothing shown, and a malformed body is only
	            	// logged.
	            	jsonobj = new JSONObject(response.body().string());
					String headerStr = jsonobj.getString("header");
					JSONObject jsonobj_h = new JSONObject(headerStr);
					int succflag = jsonobj_h.getInt("succflag");
					dismissProgressDialog();
					if (succflag == 1) {
						// Adapters and toasts must be touched on the UI thread, so reading data is
						// posted there.
						HWorkPlanOtherActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								try {
									String resultStr = jsonobj.getString("data");
									getMonthResult(resultStr);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e1) {
					Log.i("login failed",e1.getMessage());
				} finally {
					dismissProgressDialog();
				}
	        }
	    });
	}

	/**
	 * Parses the data string, clears the month adapter and list once if a refresh is pending, then
	 * appends the rows to both or shows a toast when none came back.
	 */
	private void getMonthResult(String resultStr) {
		HWorkPlanMonthResponse hWorkPlanMonthResponse = JSON.parseObject(resultStr, HWorkPlanMonthResponse.class);
		if (isRefresh) {
			isRefresh = false;
			hWorkPlanFromMonthAdapter.clear();
			list_workplan_MONTH.clear();
		}
		List<HWorkPlanMonthModel> list = hWorkPlanMonthResponse.getList();
		if (list.isEmpty()) {
			Toast.makeText(HWorkPlanOtherActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
		} else {
			list_workplan_MONTH.addAll(list);
			// This adapter also receives the xzzj level string along with the rows.
			hWorkPlanFromMonthAdapter.appendList(list , xzzj);
		}
	}
	
	/**
	 * Dialog id 3 makes the picker move the chosen day to the first of its month.
	 */
	protected void workplan_month_date() {
		onCreateDialog(3).show();
	}

	/**
	 * Marks a refresh, then reloads the month in the field, choosing GET or POST by the same level
	 * test as afterViews.
	 */
	protected void btn_month_ok() {
		isRefresh = true;
		if (Integer.parseInt(xzzj.trim()) > 2) {
			loadMonthData("http://dev.example/app/gzrzfb/fromMonthPlanList?cbr=" + cbr + "&xz=3&kssj=" + workplan_month_date.getText().toString());
		} else {
			loadMonthData("http://203.0.113.10:9106/app/api", workplan_month_date.getText().toString());
		}
	}

	/**
	 * Runs before the layout is set. The intent must carry extras, since getExtras() is used
	 * without a check; the list extra is cast unchecked and only forwarded later.
	 */
	protected void afterInject() {
		/*设置软键盘不自动弹出*/
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		list_sjld = (List<HWorkPlanSJLDModel>) getIntent().getExtras().getSerializable("list");
		list_workplan_JB = new ArrayList<HWorkPlanJBModel>();
		list_workplan_XB = new ArrayList<HWorkPlanXBModel>();
		list_workplan_WBJ = new ArrayList<HWorkPlanWBJModel>();
		list_workplan_MONTH = new ArrayList<HWorkPlanMonthModel>();
		list_workplan_3Jjl_MONTH = new ArrayList<HWorkPlan3JjlDetail2Model>();
		list_workplan_YEAR = new ArrayList<HWorkPlanYearModel>();
	}
	
	/**
	 * Posts cbr, xz, lb and the kssj/jssj range. When succflag is 1 it routes the data string to
	 * the result method that matches lb; MONTH falls to default because months load through
	 * loadMonthData.
	 */
	private void loadData(String surl) {
		showProgressDialog();
		Map<String, Object> postParam = new HashMap<String, Object>();
		postParam.put("cbr", cbr);
		postParam.put("xz", xz);
		postParam.put("lb", lb);
		postParam.put("kssj", kssj);
		postParam.put("jssj", jssj);
		String reqJson = HttpTools.getRequestJson(postParam, "SGE00016",
				"Android");
		Log.i("ReqJson", reqJson);
			RequestBody body = new FormBody.Builder().add("content", reqJson).build();
		Request request = new Request.Builder().url(surl).post(body).build();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.newCall(request).enqueue(new Callback() {
	        @Override
	        public void onFailure(Call call, IOException e) {
	        	dismissProgressDialog();
	        	String msg = "";
	        	if (StringUtils.isEmpty(e.getMessage())) {
					msg = "";
				} else {
					msg = e.getMessage();
				}
	            Log.i("login failed", msg);
	            return;
	        }

	        @Override
	        public void onResponse(Call call, Response response) throws IOException {
	             //获得返回体
	        	JSONObject jsonobj;

	            try {
					jsonobj = new JSONObject(response.body().string());
					String headerStr = jsonobj.getString("header");
					JSONObject jsonobj_h = new JSONObject(headerStr);
					int succflag = jsonobj_h.getInt("succflag");
					if (succflag == 1) {
						HWorkPlanOtherActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								try {
									String resultStr = "";
									switch (lb) {
									case YEAR:
										resultStr = jsonobj.getString("data");
										getYEARResult(resultStr);
										break;
									case JB:
										resultStr = jsonobj.getString("data");
										getJBResult(resultStr);
										break;
									case XB:
										resultStr = jsonobj.getString("data");
										getXBResult(resultStr);
										break;
									case WBJ:
										resultStr = jsonobj.getString("data");
										getWBJResult(resultStr);
										break;
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e1) {
					Log.i("login failed",e1.getMessage());
				} finally {
					dismissProgressDialog();
				}
	        }
	    });
	}
	
	/**
	 * Parses the data string, clears the adapter and backing list once if a refresh is pending,
	 * then appends the rows to both or shows a toast when none came back. After a refresh, an
	 * empty answer therefore leaves the list empty.
	 */
	private void getYEARResult(String resultStr) {
		HWorkPlanYEARResponse hWorkPlanYearResponse = JSON.parseObject(resultStr, HWorkPlanYEARResponse.class);
		if (isRefresh) {
			isRefresh = false;
			hWorkPlanFromYearAdapter.clear();
			list_workplan_YEAR.clear();
		}
		List<HWorkPlanYearModel> list = hWorkPlanYearResponse.getList();
		if (list.isEmpty()) {
			Toast.makeText(HWorkPlanOtherActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
		} else {
			list_workplan_YEAR.addAll(list);
			hWorkPlanFromYearAdapter.appendList(list);
		}
	}
	
	
	/**
	 * Same clear-once-then-append flow as getYEARResult, for the unfinished list and its adapter.
	 */
	private void getWBJResult(String resultStr) {
		HWorkPlanWBJResponse hWorkPlanWBJResponse = JSON.parseObject(resultStr, HWorkPlanWBJResponse.class);
		if (isRefresh) {
			isRefresh = false;
			hWorkPlanWBJAdapter.clear();
			list_workplan_WBJ.clear();
		}
		List<HWorkPlanWBJModel> list = hWorkPlanWBJResponse.getList();
		if (list.isEmpty()) {
			Toast.makeText(HWorkPlanOtherActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
		} else {
			list_workplan_WBJ.addAll(list);
			hWorkPlanWBJAdapter.appendList(list);
		}
	}
	
	/**
	 * Same flow as getYEARResult, applied to the XB adapter and list_workplan_XB.
	 */
	private void getXBResult(String resultStr) {
		HWorkPlanXBResponse hWorkPlanXBResponse = JSON.parseObject(resultStr, HWorkPlanXBResponse.class);
		if (isRefresh) {
			isRefresh = false;
			hWorkPlanXBAdapter.clear();
			list_workplan_XB.clear();
		}
		List<HWorkPlanXBModel> list = hWorkPlanXBResponse.getList();
		if (list.isEmpty()) {
			Toast.makeText(HWorkPlanOtherActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
		} else {
			list_workplan_XB.addAll(list);
			hWorkPlanXBAdapter.appendList(list);
		}
	}
	
	/**
	 * Same flow as getYEARResult, applied to the JB adapter and list_workplan_JB.
	 */
	private void getJBResult(String resultStr) {
		HWorkPlanJBResponse hWorkPlanJBResponse = JSON.parseObject(resultStr, HWorkPlanJBResponse.class);
		if (isRefresh) {
			isRefresh = false;
			hWorkPlanJBAdapter.clear();
			list_workplan_JB.clear();
		}
		List<HWorkPlanJBModel> list = hWorkPlanJBResponse.getList();
		if (list.isEmpty()) {
			Toast.makeText(HWorkPlanOtherActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
		} else {
			list_workplan_JB.addAll(list);
			hWorkPlanJBAdapter.appendList(list);
		}
	}
	
	/**
	 * Dialog id 1 writes the picked date into the start field. Nothing is queried until btn_ok.
	 */
	public void workplan_stratdateEt() {
		onCreateDialog(1).show();
	}

	public void workplan_enddateEt() {
		onCreateDialog(2).show();
	}

	/**
	 * Copies both fields into kssj and jssj before loading, because loadData reads those fields
	 * rather than the views.
	 */
	public void btn_ok() {
		kssj = workplan_stratdateEt.getText().toString();
		jssj = workplan_enddateEt.getText().toString();
		isRefresh = true;
		loadData("http://203.0.113.10:9106/app/api");
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				cal = Calendar.getInstance(Locale.CHINA);
				// DatePicker gives a zero-based month, which this Date constructor also takes. The
				// constructor counts the year from 1900, hence the subtraction.
				Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
				cal.setTime(date);
				switch (id) {
					case 1:
						setStratdateEt(cal);
						break;
					case 2:
						setEnddateEt(cal);
						break;
					case 3:
						setMonthDate(cal);
						break;
					default:
						setMonthDate(cal);
				}
			}

			// Moves any picked day to day 1 of its month, the same first-of-month form afterViews
			// puts in this field.
			private void setMonthDate(Calendar cal) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				int d;
				d = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
				cal.set(Calendar.DAY_OF_MONTH, d);
				String firstday = format.format(cal.getTime());
				workplan_month_date.setText(firstday);
			}

			private void setEnddateEt(Calendar cal) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String date = format.format(cal.getTime());
				workplan_enddateEt.setText(date);
			}

			private void setStratdateEt(Calendar cal) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String date = format.format(cal.getTime());
				workplan_stratdateEt.setText(date);
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

	}
	
	/**
	 * Finds the tapped row in the backing list for lb and stores it under a key that depends on
	 * lb, and for months also on level and zppy. It then adds the forwarded list and myself_plan,
	 * opens the detail screen and closes this one.
	 */
	protected void list_other(int pos) {
		Bundle bundle = new Bundle();
		switch (lb) {
		case YEAR:
			HWorkPlanYearModel hWorkPlanYearModel = list_workplan_YEAR.get(pos);
			bundle.putSerializable("viewModel_YEAR", hWorkPlanYearModel);
			break;
		case JB:
			HWorkPlanJBModel hWorkPlanJBModel = list_workplan_JB.get(pos);
			bundle.putSerializable("viewModel_JB", hWorkPlanJBModel);
			break;
		case XB:
			HWorkPlanXBModel hWorkPlanXBModel = list_workplan_XB.get(pos);
			bundle.putSerializable("viewModel_XB", hWorkPlanXBModel);
			break;
		case WBJ:
			HWorkPlanWBJModel hWorkPlanWBJModel = list_workplan_WBJ.get(pos);
			bundle.putSerializable("viewModel_WBJ", hWorkPlanWBJModel);
			break;
			case MONTH:
				int level = Integer.parseInt(xzzj.trim());
				if (level > 2) {
					// Level above 2 rows come from the GET-fed list, matching the adapter
					// afterViews attached for that level.
					HWorkPlan3JjlDetail2Model hWorkPlanJlMonth = list_workplan_3Jjl_MONTH.get(pos);
					if (zppy == 1) {
						bundle.putSerializable("viewModel", hWorkPlanJlMonth);
					} else {
						bundle.putSerializable("viewModel3jJL_MONTH", hWorkPlanJlMonth);
					}
				} else {
					HWorkPlanMonthModel hWorkPlanMonthModel = list_workplan_MONTH.get(pos);
					if (zppy == 1) {
						bundle.putSerializable("viewModel", hWorkPlanMonthModel);
					} else {
						bundle.putSerializable("viewModel_MONTH", hWorkPlanMonthModel);
					}
				}
				break;
		default:
			break;
		}
		bundle.putSerializable("list", (Serializable) list_sjld);
		bundle.putBoolean("myself_plan", true);
		Class<?> cls = HWorkPlanNewActivity.class;
		// An xz of 2 or 0 opens the month editor and also passes xzzj; every other xz opens
		// HWorkPlanNewActivity.
		if ((xz == MONTHXZ) || (xz == 0)) {
			bundle.putString("xzzj", xzzj);
			cls = HWorkPlanMonthNewActivity.class;
		}
		openDefaultActivityNotClose(cls, bundle);
		// This screen is finished, so leaving the detail screen does not return to this list.
		finish();
	}

}
