package com.erp.hongyar.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HWorkPlan3JjlMonth2Adapter;
import com.erp.hongyar.adapter.HWorkPlanMonthAdapter;
import com.erp.hongyar.adapter.HWorkPlanWeekAdapter;
import com.erp.hongyar.adapter.WorkPlanSlidingAdapter;
import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;
import com.erp.hongyar.model.HWorkPlan3JjlSonModel;
import com.erp.hongyar.model.HWorkPlanMonthModel;
import com.erp.hongyar.model.HWorkPlanSJLDModel;
import com.erp.hongyar.model.HWorkPlanWeekModel;
import com.erp.hongyar.model.HWorkPlanZJXSModel;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.response.HWorkPlan3JjlMonth2Response;
import com.erp.hongyar.model.response.HWorkPlan3JjlResponse;
import com.erp.hongyar.model.response.HWorkPlanMonthResponse;
import com.erp.hongyar.model.response.HWorkPlanWeekResponse;
import com.erp.hongyar.model.response.HWorkPlanZJXSResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedReader;
import java.io.DataOutputStream;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的工作计划
 */
public class HWorkPlanActivity extends BaseActivity {

	/**
	 * The two values dayofflag takes. They are also sent as the xz field in loadDataList(url) and
	 * used as the dialog id in dateText, where onCreateDialog treats 1 as the week picker and
	 * anything else as the month picker.
	 */
	protected static final int DAYOFMONTH = 2;
	protected static final int DAYOFWEEK = 1;

	//视图
	protected ImageButton filter_button;
	protected TextView filter_title;
	protected LinearLayout day_left, day_right;
	protected TextView dateText;
	public TextView txt_bj;// 编辑
	public TextView txt_tj;// 提交
	public TextView txt_zt;// 终态
	public TextView txt_delete;
	protected ImageView image_left, image_right;
	protected TextView from_other_year;
	protected TextView zp_txt;
	protected Button btn_week, btn_month;
	protected ListView work_list;
	protected ExpandableListView expense_listview;
	protected LinearLayout layout_add,layout_madd_3;
	protected TextView add_newplan;
	protected LinearLayout layout_sp;// 提交审批代办界面
	protected TextView support_plan;// 提交
	protected TextView back_plan;// 撤销
	protected TextView plsp_txt;// 审批
	protected TextView backsp_txt;// 退回
	protected TextView add_plan;// 新增
	protected RelativeLayout workplan_pop_parent;
	protected LinearLayout workplan_ll_popup;
	protected TextView from_other;// 创建按钮
	protected LinearLayout bottom_longclick;// 长按界面
	protected TextView text_qux, text_qx;// 全选 取消
	protected View view_1, view_2, view_3, view_0;
	protected TextView from_other_xb;												// 兄弟
	protected TextView from_other_wb;												// 外部
	protected TextView from_other_month;
	protected TextView close_pop;
	protected TextView play_add;

	/**
	 * Starts in week mode and changes only through btn_week and btn_month, each of which returns
	 * at once if that mode is already active.
	 */
	protected int dayofflag = DAYOFWEEK;													// 默认周计划
	/**
	 * These backing lists must hold rows in the same order the adapters received them. Click
	 * positions and the selection keys read by getfbxh index straight into them.
	 */
	private List<HWorkPlanWeekModel> list_workplan_week;
	private List<HWorkPlanMonthModel> list_workplan_month; 
	private List<HWorkPlan3JjlDetail2Model> list_workplan_month_3jjl;            // 月计划  三级及以上
	protected WorkPlanSlidingAdapter workPlanSlidingAdapter;
	protected HWorkPlanWeekAdapter hWorkPlanWeekAdapter;//周
	protected HWorkPlanMonthAdapter hWorkPlanMonthAdapter;//月
	protected HWorkPlan3JjlMonth2Adapter hWorkPlan3JjlMonthAdapter;// 三级及以上月计划

	/**
	 * A loader sets this to true before it requests data. The matching result handler then clears
	 * both the adapter and the backing list, resets the flag and adds the new rows. While the flag
	 * is false, results are appended to what is already there.
	 */
	private boolean isRefresh = false;
	protected boolean toast = true;
	/**
	 * Set by the list touch listeners when a horizontal swipe is detected. work_list(position)
	 * uses it to ignore the click that ends a swipe, and day_right uses it in selection mode to
	 * leave selection instead of toggling select-all.
	 */
	protected boolean flipper = false;
	protected boolean itemWeekLongClick = false;								// 监听周计划长按状态
	protected boolean itemMonthLongClick = false;								// 监听月计划长按状态
	/**
	 * When true, the next day_right tap in selection mode selects every row. Each tap flips it,
	 * and entering selection mode resets it to true.
	 */
	protected boolean allWeekCheched = true;									// 监听全选状态
	protected boolean allMonthCheched = true;									// 监听全选状态
	/**
	 * True while the user's own plan is shown and false after a subordinate is picked in the
	 * sliding menu. It decides which bottom bar appears, is sent as zjxj in loadDataList(), and
	 * sets owner=1 or owner=0 in the check-page URLs.
	 */
	protected boolean myself_plan = true;										// 默认自己的工作计划
	/**
	 * Touch coordinates shared by both list touch listeners. x1 and y1 are taken on ACTION_DOWN,
	 * and x2 and y2 are compared against them on ACTION_UP.
	 */
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the main thread. Worker threads send raw JSON strings here: message 0 from loadData() and
	 * message 1 from loadDataList(). The approval threads also post toasts through it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Case 0 stores the sjld and zjxs lists from the data part of the response, then fills
			// the sliding menu through initViewRightDatas. Case 1 refreshes the expandable month
			// list for xzzj 3 or more.
			switch (msg.what) {
			case 0:// 获取下属
				HWorkPlan3JjlResponse hWorkPlan3JjlResponse = new HWorkPlan3JjlResponse();
				Log.i("HWorkPlanActivity", "0 local " + (String) msg.obj);
				hWorkPlan3JjlResponse = JSON.parseObject((String) msg.obj, HWorkPlan3JjlResponse.class);
				HWorkPlanZJXSResponse data = hWorkPlan3JjlResponse.getData();
				list_sjld = data.getSjld();
				list_zjxs = data.getZjxs();
				initViewRightDatas();
				break;
			case 1: // 三级计划
				dismissProgressDialog();
				Log.i("HWorkPlanActivity", "1 local " + (String) msg.obj);
				HWorkPlan3JjlMonth2Response hWorkPlan3JjlMonth2Response = JSON.parseObject((String) msg.obj, HWorkPlan3JjlMonth2Response.class);
				// Applies the same isRefresh rule as getMonthResult. The adapter and
				// list_workplan_month_3jjl are cleared together so that group positions stay in
				// step.
				if (isRefresh) {
					isRefresh = false;
					hWorkPlan3JjlMonthAdapter.clear();
					list_workplan_month_3jjl.clear();
				}
				List<HWorkPlan3JjlDetail2Model> list = hWorkPlan3JjlMonth2Response.getData().getList();
				// An empty page only shows a toast. If a refresh came first, the list stays
				// cleared, so moving to a period with no data leaves an empty screen.
				if (list.isEmpty()) {
					Toast.makeText(HWorkPlanActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
				} else {
					list_workplan_month_3jjl.addAll(list);
					hWorkPlan3JjlMonthAdapter.appendList(list,myself_plan);
				}

				 //默认全部展开
	            int groupCount = hWorkPlan3JjlMonthAdapter.getGroupCount();  
	            // Runs after the append so that every group, old and new, opens with its action
	            // rows visible.
	            for (int i = 0; i < groupCount; i++) {  
	            	expense_listview.expandGroup(i);  
	            }  
	  
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// afterInject must come before setContentView and onViewChanged, because afterViews reads
		// loginModel and assigns the adapters created there.
		super.onCreate(savedInstanceState);
		afterInject();
		setContentView(R.layout.activity_workplan);
		onViewChanged();
	}
	
	
	/**
	 * Binds each view by id and attaches its click handler. Every handler is guarded by a null
	 * check, so an id missing from the layout just leaves that control without a listener.
	 * afterViews is called last because it uses the bound views.
	 */
	public void onViewChanged() {
		view_1 = findViewById(R.id.view_1);
		txt_bj = findViewById(R.id.txt_bj);
		txt_delete = findViewById(R.id.txt_delete);
		day_left = findViewById(R.id.day_left);
		text_qx = findViewById(R.id.text_qx);
		layout_add = findViewById(R.id.layout_add);
		layout_madd_3 = findViewById(R.id.layout_madd_3);
		layout_sp = findViewById(R.id.layout_sp);
		play_add = findViewById(R.id.play_add);
		filter_button = findViewById(R.id.filter_button);
		day_right = findViewById(R.id.day_right);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		view_0 = findViewById(R.id.view_0);
		workplan_ll_popup = findViewById(R.id.workplan_ll_popup);
		from_other_year = findViewById(R.id.from_other_year);
		close_pop = findViewById(R.id.close_pop);
		txt_zt = findViewById(R.id.txt_zt);
		from_other_month = findViewById(R.id.from_other_month);
		text_qux = findViewById(R.id.text_qux);
		zp_txt = findViewById(R.id.zp_txt);
		work_list = findViewById(R.id.work_list);
		expense_listview = findViewById(R.id.expense_listview);
		// The expandable list holds month plans whose xzzj is 3 or more. Group taps fall back to
		// the default expand and collapse, and child taps open a web page.
		expense_listview.setOnGroupClickListener(new MyOnGroupClickListener());
		expense_listview.setOnChildClickListener(new MyOnChildClickListener());
		from_other_wb = findViewById(R.id.from_other_wb);
		back_plan = findViewById(R.id.back_plan);
		support_plan = findViewById(R.id.support_plan);
		plsp_txt = findViewById(R.id.plsp_txt);
		backsp_txt = findViewById(R.id.backsp_txt);
		add_plan = findViewById(R.id.add_plan);
		btn_month = findViewById(R.id.btn_month);
		from_other_xb = findViewById(R.id.from_other_xb);
		image_right = findViewById(R.id.image_right);
		filter_title = findViewById(R.id.filter_title);
		add_newplan = findViewById(R.id.add_newplan);
		btn_week = findViewById(R.id.btn_week);
		txt_tj = findViewById(R.id.txt_tj);
		dateText = findViewById(R.id.dateText);
		from_other = findViewById(R.id.from_other);
		image_left = findViewById(R.id.image_left);
		bottom_longclick = findViewById(R.id.bottom_longclick);
		workplan_pop_parent = findViewById(R.id.workplan_pop_parent);

		/*
		 * 绑定点击事件；
		 */
		if (null != plsp_txt) {
			plsp_txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					plsp_txt();
				}
			});
		}

		
		if (null != backsp_txt) {
			backsp_txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backsp_txt();
				}
			});
		}

		
		if (null != support_plan) {
			support_plan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					support_plan();
				}
			});
		}

		
		if (null != back_plan) {
			back_plan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					back_plan();
				}
			});
		}

		
		if (null != play_add) {
			play_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play_add();
				}
			});
		}

		
		if (null != txt_bj) {
			txt_bj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txt_bj();
				}
			});
		}

		
		if (null != from_other_month) {
			from_other_month.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					from_other_month();
				}
			});
		}

		
		if (null != btn_week) {
			btn_week.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_week();
				}
			});
		}

		
		if (null != from_other_xb) {
			from_other_xb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					from_other_xb();
				}
			});
		}

		
		if (null != add_plan) {
			add_plan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					add_plan();
				}
			});
		}

		
		if (null != workplan_pop_parent) {
			workplan_pop_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					workplan_pop_parent();
				}
			});
		}

		
		if (null != txt_zt) {
			txt_zt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txt_zt();
				}
			});
		}

		
		if (null != from_other_wb) {
			from_other_wb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					from_other_wb();
				}
			});
		}

		
		if (null != zp_txt) {
			zp_txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zp_txt();
				}
			});
		}

		
		if (null != from_other_year) {
			from_other_year.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					from_other_year();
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

		
		if (null != close_pop) {
			close_pop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close_pop();
				}
			});
		}

		
		if (null != from_other) {
			from_other.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					from_other();
				}
			});
		}

		
		if (null != dateText) {
			dateText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dateText();
				}
			});
		}

		
		if (null != day_left) {
			day_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					day_left();
				}
			});
		}

		
		if (null != txt_tj) {
			txt_tj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txt_tj();
				}
			});
		}

		
		if (null != day_right) {
			day_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					day_right();
				}
			});
		}

		
		if (null != btn_month) {
			btn_month.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_month();
				}
			});
		}

		
		if (null != txt_delete) {
			txt_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txt_delete();
				}
			});
		}

		
		if (null != add_newplan) {
			add_newplan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					add_newplan();
				}
			});
		}

		
		if (null != work_list) {
			// Item taps go through work_list(position), which drops the tap that finishes a swipe.
			work_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					work_list(position);
				}
			});

			
			// Returning true consumes the long press so that no ordinary item click fires after
			// it.
			work_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
					
					work_list_onItemLongClick(index);
					return true;
				}
			});
		}

		afterViews();
	}
	
	/**
	 * 审批按钮 退回
	 */
	private void backsp_txt() {

		// A worker thread POSTs the form fields ygbm=cbr, xz=3 and kssj=firstWeekDay to the
		// endpoint that returns a month plan, with 8-second connect and read timeouts. It uses
		// cbr, the person now viewed, while back_plan and support_plan send the login name. On
		// HTTP 200 the body lines are joined and parsed. Any message other than the success text
		// is shown as a toast on the main thread, and the success text triggers a refreshed
		// loadDataList(). Other status codes change nothing on screen, and any exception is
		// printed and dropped.
		new Thread(new Runnable() {

			@Override
			public void run() {
				URL url = null;
				HttpURLConnection connection = null;
				try {
					String baseurl = "http://erp-dev.example/hyapp/gzrzfb/cancleApproveNewMonthPlan";
					Log.i("local", baseurl);
					url = new URL(baseurl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);

					StringBuffer buf = new StringBuffer();
					DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
					// writeBytes keeps only the low eight bits of each char, so cbr and
					// firstWeekDay are expected to be plain ASCII text.
					dos.writeBytes("ygbm=" + cbr + "&xz=3&kssj=" + firstWeekDay);
					dos.flush();
					dos.close();
					if (connection.getResponseCode() == 200) {
						// 获取响应的输入流对象
						InputStream is = connection.getInputStream();
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader br = new BufferedReader(isr);
						String tempLine = null;
						// 循环读取返回结果
						while ((null != (tempLine = br.readLine()))) {
							buf.append(tempLine);
						}

						// A body that fails to parse becomes an empty object here instead of
						// throwing.
						com.alibaba.fastjson.JSONObject jo = paramsJSONObjectFilter(buf.toString());
						final String message = jo.getString("message");
						if (!message.equals("成功")) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(HWorkPlanActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							// Setting isRefresh before the reload makes handler case 1 replace the
							// rows instead of adding to them.
							isRefresh = true;
							loadDataList();
						}
						

						isr.close();
					}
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
	 * 审批
	 */
	private void plsp_txt() {
		// Works the same way as backsp_txt, but posts to the approve endpoint. ygbm is still the
		// viewed person's cbr, so this acts on a subordinate's month plan when one is selected.
		new Thread(new Runnable() {

			@Override
			public void run() {
				URL url = null;
				HttpURLConnection connection = null;
				try {
					String baseurl = "http://erp-dev.example/hyapp/gzrzfb/approveNewMonthPlan";
					Log.i("local", baseurl);
					url = new URL(baseurl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);

					StringBuffer buf = new StringBuffer();
					DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
					dos.writeBytes("ygbm=" + cbr + "&xz=3&kssj=" + firstWeekDay);
					dos.flush();
					dos.close();
					if (connection.getResponseCode() == 200) {
						// 获取响应的输入流对象
						InputStream is = connection.getInputStream();
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader br = new BufferedReader(isr);
						String tempLine = null;
						// 循环读取返回结果
						while ((null != (tempLine = br.readLine()))) {
							buf.append(tempLine);
						}

						com.alibaba.fastjson.JSONObject jo = paramsJSONObjectFilter(buf.toString());
						final String message = jo.getString("message");
						if (!message.equals("成功")) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(HWorkPlanActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							isRefresh = true;
							loadDataList();
						}
						

						isr.close();
					}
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
	 * 撤销计划按钮
	 */
	private void back_plan() {
		// Works the same way as backsp_txt, but posts to the endpoint that withdraws a submitted
		// month plan. ygbm is always the login name, whoever is being viewed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				URL url = null;
				HttpURLConnection connection = null;
				try {
					String baseurl = "http://erp-dev.example/hyapp/gzrzfb/cancleCommitNewMonthPlan";
					Log.i("local", baseurl);
					url = new URL(baseurl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);

					StringBuffer buf = new StringBuffer();
					DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
					dos.writeBytes("ygbm=" + loginModel.getLoginName() + "&xz=3&kssj=" + firstWeekDay);
					dos.flush();
					dos.close();
					if (connection.getResponseCode() == 200) {
						// 获取响应的输入流对象
						InputStream is = connection.getInputStream();
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader br = new BufferedReader(isr);
						String tempLine = null;
						// 循环读取返回结果
						while ((null != (tempLine = br.readLine()))) {
							buf.append(tempLine);
						}

						com.alibaba.fastjson.JSONObject jo = paramsJSONObjectFilter(buf.toString());
						final String message = jo.getString("message");
						if (!message.equals("成功")) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(HWorkPlanActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							isRefresh = true;
							loadDataList();
						}
						

						isr.close();
					}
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
	 * 提交计划按钮
	 */
	private void support_plan() {
		// Works the same way as back_plan, but posts to the commit endpoint, using the login name
		// and the current firstWeekDay.
		new Thread(new Runnable() {

			@Override
			public void run() {
				URL url = null;
				HttpURLConnection connection = null;
				try {
					String baseurl = "http://erp-dev.example/hyapp/gzrzfb/commitNewMonthPlan?";
					Log.i("local", baseurl);
					url = new URL(baseurl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);

					StringBuffer buf = new StringBuffer();
					DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
					dos.writeBytes("ygbm=" + loginModel.getLoginName() + "&xz=3&kssj=" + firstWeekDay);
					dos.flush();
					dos.close();
					if (connection.getResponseCode() == 200) {
						// 获取响应的输入流对象
						InputStream is = connection.getInputStream();
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader br = new BufferedReader(isr);
						String tempLine = null;
						// 循环读取返回结果
						while ((null != (tempLine = br.readLine()))) {
							buf.append(tempLine);
						}

						com.alibaba.fastjson.JSONObject jo = paramsJSONObjectFilter(buf.toString());
						final String message = jo.getString("message");
						if (!message.equals("成功")) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(HWorkPlanActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							isRefresh = true;
							loadDataList();
						}
						

						isr.close();
					}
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
	 * Takes the login model from the application object. When there is none, it builds one from
	 * getGH and getToken and stores it back, so later screens see the same instance. It also
	 * creates the three backing lists and the four adapters. The three-level month adapter gets
	 * ygxm and ygbm once, when it is constructed.
	 */
	public void afterInject() {
		loginModel = getLibApplication().getLoginModel();
		
		if (loginModel == null) {
			loginModel = new LoginModel();
			String LoginName=getGH();
			loginModel.setYgbm(LoginName);
			if(!StringUtils.isEmpty(getToken())){
				loginModel.setToken(getToken());
			}
			getLibApplication().setLoginModel(loginModel);
			
		}
		list_workplan_week = new ArrayList<HWorkPlanWeekModel>();
		list_workplan_month = new ArrayList<HWorkPlanMonthModel>();
		list_workplan_month_3jjl = new ArrayList<HWorkPlan3JjlDetail2Model>();

		hWorkPlanWeekAdapter = new HWorkPlanWeekAdapter(this);
		hWorkPlan3JjlMonthAdapter = new HWorkPlan3JjlMonth2Adapter(this,loginModel.getYgxm(),loginModel.getYgbm());
		hWorkPlanMonthAdapter = new HWorkPlanMonthAdapter(this);
		workPlanSlidingAdapter = new WorkPlanSlidingAdapter(this);
	}
	
	
	
	/**
	 * Runs each time the screen comes back to the foreground, including just after onCreate, so
	 * this is what loads the first week list; afterViews fetches only subordinates. Every path
	 * sets isRefresh, so returning from an edit screen replaces the rows. In month mode, xzzj 3 or
	 * more uses the GET loader and lower values use the JSON API.
	 */
	@Override
    protected void onResume() {
		if(dayofflag == DAYOFWEEK){ //周计划
			isRefresh = true;
			zp_txt.setVisibility(View.GONE);
			loadWorkData("http://203.0.113.10:9106/app/api");
		}else{  //月计划
			zp_txt.setVisibility(View.VISIBLE);
			isRefresh = true;
			if(Integer.parseInt(xzzj)>=3){
				loadDataList();
			}else{
				loadDataList("http://203.0.113.10:9106/app/api");
			}
			
		}
		
		
		super.onResume();
    }
	
	/**
	 * 布局加载完成
	 */
	public void afterViews() {
		
		// cbr and xzzj start from the login model. xzzj is trimmed and falls back to "0", so the
		// Integer.parseInt calls elsewhere get a number. The order of the next calls matters:
		// initWidth supplies the width that BindSliding uses, BindSliding inflates the view_right
		// that initView_Right reads, and setWeek fills firstWeekDay before any load uses it.
		cbr=loginModel.getYgbm();
		xzzj=loginModel.getXzzj()==null ? "" : loginModel.getXzzj().trim();
		if(StringUtils.isEmpty(xzzj)){
			xzzj="0"; //默认一级
		}
		initWidth();
		BindSliding();
		initView_Right();

		// The create popup starts hidden and is opened by play_add or add_plan.
		workplan_pop_parent.setVisibility(View.GONE);

		// 设置当前时间
		cal = Calendar.getInstance(Locale.CHINA);
		// setWeek then moves this calendar back to the Monday of the current week.
		cal.setTimeInMillis(System.currentTimeMillis());
		setWeek(cal);

		// 数据加载
		loadData();

		filter_title.setText("我的工作计划");
		work_list.setAdapter(hWorkPlanWeekAdapter);

		// The hint dialog is shown while the HworkPoint preference read here is blank. Its confirm
		// button calls setCacheStrForever with the same key.
		share = getSharedPreferences("HworkPoint", MODE_PRIVATE);
		String HworkPoint = share.getString("HworkPoint", "");
		if (StringUtils.isBlank(HworkPoint)) {
			showDialog();
		}

		// 下属列表
		workplan_sliding_list.setAdapter(workPlanSlidingAdapter);
		// The sliding menu adapter is filled from list_zjxs, so position indexes that list
		// directly. The tap switches cbr and xzzj to the chosen person, marks myself_plan false,
		// leaves selection mode, and reloads the current mode. In month mode the adapter is chosen
		// by that person's xzzj, so a level-3 manager's plans show in the expandable list. Finally
		// the menu is closed.
		workplan_sliding_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				workPlanSlidingAdapter.setImageVisible(position);
				sliding_left_imag.setVisibility(View.GONE);
				cbr=list_zjxs.get(position).getYgbm();
				xzzj = list_zjxs.get(position).getXzzj()==null ? "" : list_zjxs.get(position).getXzzj().trim();
				if(StringUtils.isEmpty(xzzj)){
					xzzj="0"; //默认一级
				}
				isRefresh = true;
				filter_title.setText(list_zjxs.get(position).getYgxm() + "的工作计划");
				myself_plan=false;
				setUIBottomInvisible();
				retrievalLongClick();
				if(dayofflag == DAYOFMONTH){
					if(Integer.parseInt(xzzj)>=3){
						expense_listview.setAdapter(hWorkPlan3JjlMonthAdapter);
						loadDataList();
					}else{
						work_list.setAdapter(hWorkPlanMonthAdapter);
						loadDataList("http://203.0.113.10:9106/app/api");
					}
				}else{
					// Week mode only needs the list visibility restored before the API reload.
					ViewBtnUI();
					isRefresh = true;
					loadDataList("http://203.0.113.10:9106/app/api");
				}
				
				menu.toggle();
			}
		});
		
		
		//expense_listview 左右滑动监听并处理listview
		expense_listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// A touch counts as a swipe when horizontal travel is over 260 px. For example,
				// down at x=600 and up at x=300 gives 300 > 260, so day_right runs with flipper
				// true. Moving right by the same amount runs day_left instead. Returning false
				// leaves scrolling and item clicks to the list itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
					if (x1 - x2 > 260) {
						flipper = true;
						day_right();

					} else if (x2 - x1 > 260) {
						flipper = true;
						day_left();
					} else {
						flipper = false;
					}
				}
				return false;
			}
		});
		
		
		// Same swipe detection as the expandable list, applied to the flat list.
		work_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
					if (x1 - x2 > 260) {
						flipper = true;
						day_right();

					} else if (x2 - x1 > 260) {
						flipper = true;
						day_left();
					} else {
						flipper = false;
					}
				}
				return false;
			}
		});

	}

	/**
	 * The dialog cannot be cancelled, so the user has to press confirm, and only confirming stores
	 * the preference.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("长按列表有惊喜！左右滑动列表可取消。");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.date_confirmBt), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setCacheStrForever("HworkPoint", "1");
			}
		});
		builder.create().show();

	}

	/**
	 * 滑动侧边
	 */
	private LinearLayout sliding_top;// 自己按钮
	private ImageView sliding_left_imag;
	private ListView workplan_sliding_list;
	private View view_right;
	/**
	 * The anchor date of the displayed period. setWeek leaves it on a Friday and setMonth leaves
	 * it on the last day of the month, and day_left and day_right step from there.
	 */
	protected Calendar cal;
	private SlidingMenu menu;
	/**
	 * Passed as "list" to every child screen this activity opens. Both subordinate loaders fill
	 * it.
	 */
	private List<HWorkPlanSJLDModel> list_sjld;
	/**
	 * The rows of the sliding menu, in the same order as the adapter. The menu click handler reads
	 * cbr, xzzj and ygxm from this list by position.
	 */
	private List<HWorkPlanZJXSModel> list_zjxs;
	/**
	 * Always numeric text once afterViews or a menu tap has set it. The comparisons with 3 decide
	 * between the flat list and the expandable list in month mode.
	 */
	private String xzzj;
	private String cbr;//员工编码
	/**
	 * The start of the displayed period as yyyy-MM-dd: a Monday in week mode and the first day of
	 * the month in month mode. Every load and status request sends it as kssj.
	 */
	private String firstWeekDay;

	/**
	 * Finds the menu views inside view_right, which BindSliding has already inflated. Tapping the
	 * top row goes back to the user's own plan: it restores cbr and xzzj from the login model, and
	 * setImageVisible(-1) clears the marked subordinate row. It then resets the bottom bar and
	 * reloads the way the subordinate tap does.
	 */
	private void initView_Right() {
		// 自己
		sliding_left_imag = view_right.findViewById(R.id.sliding_left_imag);
		sliding_top = view_right.findViewById(R.id.sliding_top);
		// 列表
		workplan_sliding_list = view_right.findViewById(R.id.workplan_sliding_list);
		sliding_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				workPlanSlidingAdapter.setImageVisible(-1);
				sliding_left_imag.setVisibility(View.VISIBLE);
				cbr=loginModel.getYgbm();
				xzzj=loginModel.getXzzj()==null ? "" : loginModel.getXzzj().trim();
				if(StringUtils.isEmpty(xzzj)){
					xzzj="0"; //默认一级
				}
				isRefresh = true;
				filter_title.setText("我的工作计划");
				myself_plan=true;
				setUIBottomInvisible();
				retrievalLongClick();
				// Week mode reloads through the API only. Month mode picks the loader and the
				// adapter by xzzj, the same split used in onResume.
				if(dayofflag == DAYOFWEEK){
					loadDataList("http://203.0.113.10:9106/app/api");
				}else if(Integer.parseInt(xzzj)>=3){
					expense_listview.setAdapter(hWorkPlan3JjlMonthAdapter);
					loadDataList();
				}else{
					work_list.setAdapter(hWorkPlanMonthAdapter);
					loadDataList("http://203.0.113.10:9106/app/api");
				}
				menu.toggle();
			}
		});

	}

	/**
	 * The menu opens on the right at 70% of the screen width; a 1080 px wide screen gives 756 px.
	 * TOUCHMODE_NONE stops swipes from opening it, so horizontal swipes reach the list listeners
	 * and the menu opens only from filter_button or toggle.
	 */
	private void BindSliding() {

		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		// 设置滑动菜单视图的宽度
		menu.setBehindWidth((int) (width * 0.7));
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// 设置阴影
		menu.setShadowDrawable(R.drawable.channel_leftblock_night_0);

		menu.setShadowWidth(10);
		// 阴影的渐变程度 0-1之间
		menu.setFadeDegree(0.35f);
		view_right = getLayoutInflater().inflate(R.layout.workplan_right_sliding, null);
		menu.setMenu(view_right);
		// 设置view
		menu.attachToActivity(HWorkPlanActivity.this, SlidingMenu.SLIDING_CONTENT);

	}

	private int width;

	/**
	 * Reads the screen width in pixels for BindSliding. It also hides the year button, which
	 * ViewBtnUI shows again only in month mode when xzzj is below 3.
	 */
	private void initWidth() {
		// 获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		from_other_year.setVisibility(View.GONE);
	}

	/**
	 * Slides the create popup in. add_plan does exactly the same.
	 */
	protected void play_add() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_in);
		workplan_ll_popup.startAnimation(animation);
		workplan_pop_parent.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the selected rows with state 2 through BJBtnClick.
	 */
	protected void txt_bj() {
		String xhData=getfbxh();
		BJBtnClick(xhData);
	}

	/**
	 * Sends the selected rows with state 3 through ZTBtnClick.
	 */
	protected void txt_zt() {
		String xhData=getfbxh();
		ZTBtnClick(xhData);
	}

	/**
	 * The first click after a swipe only clears flipper, so a swipe does not open a plan. Week
	 * mode opens the week editor with the row model. Month mode with xzzj below 3 opens the month
	 * editor along with xzzj. Otherwise a web page opens for the row's xh.
	 */
	protected void work_list(int position) {
		if (flipper) {
			flipper = false;
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("myself_plan", myself_plan);
			bundle.putSerializable("list", (Serializable) list_sjld);
			if (dayofflag == DAYOFWEEK) {

				bundle.putSerializable("viewModel", list_workplan_week.get(position));

				openDefaultActivityNotClose(HWorkPlanNewActivity.class, bundle);

			} else {
				if (Integer.parseInt(xzzj.trim()) <3) {
					bundle.putSerializable("viewModel", list_workplan_month.get(position));
					bundle.putString("xzzj", xzzj);
					openDefaultActivityNotClose(HWorkPlanMonthNewActivity.class, bundle);
				} else {
					HWorkPlan3JjlDetail2Model hWorkPlan3JjlDetail2Model=list_workplan_month_3jjl.get(position);
					// A state of 2 or more opens the check page with owner=1 for the user's own
					// plan and owner=0 otherwise. Lower states open the detail page built from the
					// login name and ygxm.
					if(Integer.parseInt(hWorkPlan3JjlDetail2Model.getState().trim())>=2){
						
						String url = null;// 更新地址
						if (myself_plan) {
							url ="http://erp-dev.example/hyamd/message/list_dj.html?xh=" + hWorkPlan3JjlDetail2Model.getXh()+"&owner=1";
						} else {
							url ="http://erp-dev.example/hyamd/message/list_dj.html?xh=" + hWorkPlan3JjlDetail2Model.getXh()+"&owner=0";
						}
						Intent intent = new Intent(this, HWorkPlanWebActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "月计划点检");
						startActivity(intent);
					}else{
						String url = null;// 更新地址
						url ="http://erp-dev.example/hyamd/message/list.html?ygbm=" + loginModel.getLoginName() + "&ygxm=" +loginModel.getYgxm() + "&xh=" + hWorkPlan3JjlDetail2Model.getXh();
						Intent intent = new Intent(this, HWorkPlanWebActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "月计划");
						startActivity(intent);
					}
				}
			
			}
		}
	}

	/**
	 * listview 长按事件
	 */

	protected void work_list_onItemLongClick(int position) {
		// myself_plan是自己的工作计划， Integer.parseInt(xzzj)<=2 是月计划级别低于三级；
		if (myself_plan && Integer.parseInt(xzzj) <= 2) {
			// Selection mode is entered only for the user's own plan with xzzj at most 2. In week
			// mode the edit and final-state buttons are shown; in month mode they are hidden,
			// leaving submit and delete. The select-all toggle is reset so that the first
			// day_right tap selects every row.
			if (dayofflag == DAYOFWEEK) {
				txt_zt.setVisibility(View.VISIBLE);
				txt_bj.setVisibility(View.VISIBLE);
				allWeekCheched=true;
				itemWeekLongClick = true;
				hWorkPlanWeekAdapter.itemLongClick(true);
			} else {
				txt_zt.setVisibility(View.GONE);
				txt_bj.setVisibility(View.GONE);
				allMonthCheched=true;
				itemMonthLongClick = true;
				hWorkPlanMonthAdapter.itemLongClick(true);

			}
			setUIBottomView();
		}
	}

	
	/**
	 * Swaps the add bars and the period arrows for the selection bar. setUIBottomInvisible undoes
	 * this.
	 */
	protected void setUIBottomView(){
		bottom_longclick.setVisibility(View.VISIBLE);
		text_qux.setVisibility(View.VISIBLE);
		text_qx.setVisibility(View.VISIBLE);
		layout_add.setVisibility(View.GONE);
		layout_madd_3.setVisibility(View.GONE);
		image_right.setVisibility(View.GONE);
		image_left.setVisibility(View.GONE);
	}
	
	/**
	 * 加载计划列表数据 参数类型
	 */
	private void loadWorkData(String url) {
		// In week mode this is the same as loadDataList(url). The onResponse branch on dayofflag
		// sends the result to getWorkResult.
		loadDataList(url);
	}

	
	/**
	 * A worker thread GETs the month list for the expandable view. The query carries cbr, xz=3,
	 * kssj and zjxj, where zjxj is myself_plan rendered as true or false. The raw body goes to
	 * handler case 1, which parses it and dismisses the progress dialog. If the request throws, no
	 * message is sent and the old rows stay.
	 */
	private void loadDataList() {
		new Thread(new Runnable() {
			
			
			@Override
			public void run() {
				URL url = null;
				HttpURLConnection connection = null;
				try {
					String baseurl="http://erp-dev.example/hyapp/gzrzfb/monthPlanList2?cbr=" + cbr + "&xz=3&kssj="
							+ firstWeekDay+"&zjxj="+myself_plan;
					Log.i("local",baseurl);
						url = new URL(baseurl);
						connection = (HttpURLConnection) url.openConnection();
						connection.setRequestMethod("GET");
						connection.setConnectTimeout(8000);
						connection.setReadTimeout(8000);


						InputStream urlStream = connection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));
						StringBuilder sb = new StringBuilder();
						String line;

						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						Message msg = new Message();
						msg.what = 1;
						msg.obj = sb.toString();
						mHandler.sendMessage(msg);

				} catch (Exception err) {
					err.printStackTrace();
				}finally {
					if(connection != null) {
						connection.disconnect();
					}
				}}

		}).start();

	}
	/**
	 * Wraps cbr, xz (1 or 2 from dayofflag) and kssj in a JSON envelope with service code SGE00005
	 * and posts it as the form field content. The callback runs off the main thread. Only a header
	 * with succflag 1 passes data on, and the UI-thread runnable checks dayofflag when it runs,
	 * not when the request was made. In every case the finally block closes the progress dialog.
	 */
	private void loadDataList(final String url) {
		showProgressDialog();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cbr", cbr);
		hashMap.put("xz", dayofflag);
		hashMap.put("kssj", firstWeekDay);

		String postData = HttpTools.getRequestJson(hashMap, "SGE00005", "Android");
		Log.i("ReqJson", postData);
		okhttp3.RequestBody formBody = new FormBody.Builder().add("content", postData).build();
		final Request request = new Request.Builder().url(url).post(formBody).build();

		OkHttpClient client = new OkHttpClient();
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				dismissProgressDialog();
				Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					// 关于header
					final JSONObject jsonobj = new JSONObject(response.body().string());
					JSONObject jsonobj_header = new JSONObject(jsonobj.getString("header"));
					int succflag = jsonobj_header.getInt("succflag");
					if (succflag == 1) {
						// 关于data
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// json解析
								if(dayofflag==DAYOFWEEK){
									try {
										getWorkResult(jsonobj.getString("data"));
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}else{
									try {
										getMonthResult(jsonobj.getString("data"));
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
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
	 * Parses the data string with fastjson, applies the isRefresh replace-or-append rule, and
	 * passes xzzj to the adapter along with the rows. A null list from the response would throw at
	 * isEmpty.
	 */
	private void getMonthResult(String data) {
		HWorkPlanMonthResponse monthresponse = JSON.parseObject(data, HWorkPlanMonthResponse.class);
		dismissProgressDialog();
		if (isRefresh) {
			isRefresh = false;
			hWorkPlanMonthAdapter.clear();
			list_workplan_month.clear();
		}

		List<HWorkPlanMonthModel> list = monthresponse.getList();
		if (list.isEmpty()) {
			Toast.makeText(HWorkPlanActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
		} else {
			list_workplan_month.addAll(list);
			hWorkPlanMonthAdapter.appendList(list,xzzj);
		}
	}
	/**
	 * Handles week results the same way as getMonthResult, with rows going to the week adapter and
	 * to list_workplan_week.
	 */
	private void getWorkResult(String data) {
		HWorkPlanWeekResponse weekresponse = JSON.parseObject(data, HWorkPlanWeekResponse.class);
		dismissProgressDialog();
		if (isRefresh) {
			isRefresh = false;
			hWorkPlanWeekAdapter.clear();
			list_workplan_week.clear();
		}

		 List<HWorkPlanWeekModel> list = weekresponse.getList();
		if (list.isEmpty()) {
			Toast.makeText(HWorkPlanActivity.this, "查询没有数据", Toast.LENGTH_SHORT).show();
		} else {
			list_workplan_week.addAll(list);
			hWorkPlanWeekAdapter.appendList(list);
		}
	}

	/**
	 * UI布局变化设置
	 */
	protected void ViewBtnUI() {
		// There are three layouts. Month mode with xzzj below 3 shows the flat list and the year
		// button and hides the three create-from buttons and their separators. Month mode with 3
		// or more shows the expandable list and hides the year button. Week mode shows the flat
		// list and the create-from buttons.
		int visibility = View.VISIBLE;
		if (dayofflag == DAYOFMONTH) // 月计划
		{
			if(Integer.parseInt(xzzj.trim()) <3){
				expense_listview.setVisibility(View.GONE);
				work_list.setVisibility(View.VISIBLE);
				visibility = View.GONE;
				from_other_year.setVisibility(View.VISIBLE);
				view_3.setVisibility(View.VISIBLE);
			
			}else{
				expense_listview.setVisibility(View.VISIBLE);
				work_list.setVisibility(View.GONE);
				visibility = View.GONE;
				from_other_year.setVisibility(View.GONE);
				view_3.setVisibility(View.GONE);
			}
			
		} else {
			expense_listview.setVisibility(View.GONE);
			work_list.setVisibility(View.VISIBLE);
			visibility = View.VISIBLE;
			from_other_year.setVisibility(View.GONE);
		}
		from_other.setVisibility(visibility);
		from_other_xb.setVisibility(visibility);
		from_other_wb.setVisibility(visibility);
		view_0.setVisibility(visibility);
		view_1.setVisibility(visibility);
		view_2.setVisibility(visibility);

	}

	/**
	 * 月计划的选择
	 */
	protected void btn_month() {
		// Does nothing if month mode is already active. The adapter is attached before the load so
		// the result fills the list the user sees. cal is reset to today and setMonth moves it to
		// the first of the month. If the month list was in selection mode when the user left it,
		// the selection bar comes back.
		if (dayofflag == DAYOFMONTH) {
			return;
		}
		zp_txt.setVisibility(View.VISIBLE);
		dayofflag = DAYOFMONTH;
		ViewBtnUI();
		if(Integer.parseInt(xzzj)>=3){
			expense_listview.setAdapter(hWorkPlan3JjlMonthAdapter);
		}else{
		work_list.setAdapter(hWorkPlanMonthAdapter);
		}
		btn_month.setTextColor(this.getResources().getColor(R.color.white));
		btn_month.setBackgroundColor(this.getResources().getColor(R.color.contacts_gree));
		btn_week.setTextColor(this.getResources().getColor(R.color.contacts_gree));
		btn_week.setBackgroundColor(this.getResources().getColor(R.color.white));

		// 设置当前时间
		cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(System.currentTimeMillis());
		setMonth(cal);

		isRefresh = true;
		if(Integer.parseInt(xzzj)>=3){
			loadDataList();
		}else{
		loadDataList("http://203.0.113.10:9106/app/api");
		}

		if (itemMonthLongClick) {
			setUIBottomView();
		} else {
			setUIBottomInvisible();
		}

	}

	/**
	 * 周计划的选择
	 */
	protected void btn_week() {
		// Mirrors btn_month for week mode. The week adapter is always used, and the week selection
		// flag decides whether the selection bar returns.
		if (dayofflag == DAYOFWEEK) {
			return;
		}
		zp_txt.setVisibility(View.GONE);
		dayofflag = DAYOFWEEK;
		ViewBtnUI();
		work_list.setAdapter(hWorkPlanWeekAdapter);
		btn_week.setTextColor(this.getResources().getColor(R.color.white));
		btn_week.setBackgroundColor(this.getResources().getColor(R.color.contacts_gree));
		btn_month.setTextColor(this.getResources().getColor(R.color.contacts_gree));
		btn_month.setBackgroundColor(this.getResources().getColor(R.color.white));

		// 设置当前时间
		cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(System.currentTimeMillis());
		setWeek(cal);

		isRefresh = true;
		loadDataList("http://203.0.113.10:9106/app/api");

		if (itemWeekLongClick) {
			setUIBottomView();
		} else {
			setUIBottomInvisible();
		}
	}

	/**
	 * Tapping the dimmed background closes the create popup with the out animation, just as
	 * close_pop does.
	 */
	public void workplan_pop_parent() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_out);
		workplan_ll_popup.startAnimation(animation);
		workplan_pop_parent.setVisibility(View.GONE);
	}

	/**
	 * Opens the other-plans screen with lb 4 and zppy 1. It sends the login user's ygbm even while
	 * a subordinate is shown.
	 */
	protected void zp_txt() {

		workplan_pop_parent.setVisibility(View.GONE);

		// 评语列表
		Intent intent = new Intent(this, HWorkPlanOtherActivity.class);
		intent.putExtra("cbr", loginModel.getYgbm());
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("xzzj", xzzj);
		intent.putExtra("xz", dayofflag);
		intent.putExtra("zppy",1);
		intent.putExtra("lb", 4);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * 创建 btn
	 */
	protected void add_plan() {

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_in);
		workplan_ll_popup.startAnimation(animation);
		workplan_pop_parent.setVisibility(View.VISIBLE);

	}

	/**
	 * 删除
	 */
	protected void txt_delete() {
		
		// Deletes the selected rows: action 0 and state 0 in Constact18Data.
		String xhData=getfbxh();
		deleteData(xhData);
	}
	

	
	private void setMonth(Calendar cal) {
		SimpleDateFormat formats = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat formatf = new SimpleDateFormat("yyyy-MM-dd");
		// Changes the caller's calendar in place: it moves to day 1 to set firstWeekDay and the
		// start label, then to the last day of the month. For a 30-day month the label runs from
		// 01 to 30 and cal is left on day 30. The next setMonth call moves back to day 1, so
		// stepping by a month from the last day still lands in the intended month.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		// 获取当前月的第一天
		String firstDay = formats.format(cal.getTime());
		firstWeekDay=formatf.format(cal.getTime());
		// 当前月的最后一天
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		String lastDay = formats.format(cal.getTime());
		// 显示当前时间

		dateText.setText(firstDay + " - " + lastDay);
	}
	/**
	 * 设置时间
	 * 
	 * @param cal
	 */
	public void setWeek(Calendar cal) {
		// 时间段为“星期一 - 星期五”
		// 周一
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		// Monday is set as the first day of the week, so a Sunday goes back six days to its own
		// week's Monday, not forward. firstWeekDay gets that Monday, and the label runs from
		// Monday to Friday. cal is left on the Friday, and day_left and day_right step ±7 days
		// from there.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		SimpleDateFormat formats = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat formatf = new SimpleDateFormat("yyyy-MM-dd");
		// 获取当前周的第一天
		firstWeekDay=formatf.format(cal.getTime());
		String firstDay = formats.format(cal.getTime());
		// 周五
		cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		String lastDay = formats.format(cal.getTime());
		// 显示当前时间
		dateText.setText(firstDay + " - " + lastDay);
	}

	/**
	 * 显示时间
	 */

	protected void dateText() {
		// dayofflag goes in as the id, so week mode picks a week and month mode picks a month.
		// Calling onCreateDialog directly builds a new picker on each tap.
		onCreateDialog(dayofflag).show();
	}

	/**
	 * 展示日期控件框
	 */

	@Override // 创建日期窗
	protected Dialog onCreateDialog(final int id) {
		// The picker always opens on today's date, not on the period shown. After a pick, the
		// deprecated Date constructor takes the year offset by 1900 and a zero-based month, giving
		// local midnight of that day. id 1 snaps the date to its week; any other id snaps it to
		// its month and chooses the loader by xzzj.
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// 获取日历对象
				cal = Calendar.getInstance(Locale.CHINA);
				// 设定日历类对象的时间
				Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
				cal.setTime(date);

				if (id == 1) {
					setWeek(cal);
					isRefresh = true;
					loadWorkData("http://203.0.113.10:9106/app/api");

				} else {

					setMonth(cal);
					isRefresh = true;
					if(Integer.parseInt(xzzj)>=3){
						loadDataList();
					}else{
						loadDataList("http://203.0.113.10:9106/app/api");
					}
				}
			}
			// 设置对话框默认日期-系统当前日期
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 添加
	 */
	protected void add_newplan() {
		// Closes the popup before opening the editor that fits the mode. Month plans with xzzj 3
		// or more have no native editor and open the web new-plan page, keyed by the login name
		// and ygxm.
		workplan_pop_parent.setVisibility(View.GONE);
		// 新增计划
		Bundle bundle = new Bundle();
		if (dayofflag == DAYOFWEEK) {
			// 周计划
			Intent intent = new Intent(this, HWorkPlanNewActivity.class);
			bundle.putSerializable("list", (Serializable) list_sjld);
			bundle.putBoolean("myself_plan", myself_plan);
			intent.putExtras(bundle);
			this.startActivity(intent);
		} else {
			// 月计划
			if(Integer.parseInt(xzzj.trim()) <3){
				Intent intent = new Intent(this, HWorkPlanMonthNewActivity.class);
				bundle.putString("xzzj", xzzj);
				bundle.putSerializable("list", (Serializable) list_sjld);
				bundle.putBoolean("myself_plan", myself_plan);
				intent.putExtras(bundle);
				this.startActivity(intent);
			}else{
				String url = null; 
				url = "http://erp-dev.example/hyamd/message/list.html?ygbm=" +loginModel.getLoginName() + "&ygxm=" + loginModel.getYgxm();
				Intent intent = new Intent(this, HWorkPlanWebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "新计划");
				startActivity(intent);
			}
			
			
		}
	}
	
    /**
     * Posts the subordinate request SGE00004 to the given URL through loadNewList.
     */
    private void loadData(final String url) {
        loadNewList(url);
    }

    /**
     * 获取首页界面的数据
     */
    private void loadData() {
		// A worker thread GETs the reporting relationships of the login name. The body goes to
		// handler case 0, which sets list_sjld and list_zjxs and fills the sliding menu. If the
		// request fails, both lists stay unset.
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url = null;
				HttpURLConnection connection = null;
				try {
					String baseurl="http://erp-dev.example/hyapp/gzrzfb/rankRelationship?ygbm=" + loginModel.getLoginName();
					Log.i("local",baseurl);
					url = new URL(baseurl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
	

					InputStream urlStream = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlStream));
					StringBuilder sb = new StringBuilder();
					String line;

					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					Message msg = new Message();
					msg.what = 0;
					msg.obj = sb.toString();
					mHandler.sendMessage(msg);

				} catch (Exception err) {
					err.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

		}).start();

	}
    
    
    
    /**
   	 * String转 JSONObject
   	 */
   	public com.alibaba.fastjson.JSONObject paramsJSONObjectFilter(Object data) {
   		// Always returns an object. A null argument or text that does not parse gives an empty
   		// one, and any other argument is parsed from its toString.
   		if (data == null) {
   			return new com.alibaba.fastjson.JSONObject();
   		}
   		com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
   		try {
   			params = com.alibaba.fastjson.JSONObject.parseObject(data.toString());
   		} catch (Exception e) {
   			return new com.alibaba.fastjson.JSONObject();
   		}
   		return params;
   	}
    
    
    
    

    /**
     * Uses the same envelope and succflag check as loadDataList(url), with service code SGE00004
     * and gh set to the login name. Successful data reaches getResult on the UI thread. No
     * progress dialog is opened here, but the callbacks still call dismiss.
     */
    private void loadNewList(final String url) {
		HashMap<String,Object> hashMap=new HashMap<String, Object>();
		hashMap.put("gh",loginModel.getLoginName());
		String postData= HttpTools.getRequestJson(hashMap,"SGE00004","Android");

		Log.i("ReqJson", postData);
		okhttp3.RequestBody formBody=new FormBody.Builder().add("content",postData).build();
		final Request request=new Request.Builder().url(url).post(formBody).build();

		OkHttpClient client=new OkHttpClient();
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				dismissProgressDialog();
				Log.i("login failed",StringUtils.isEmpty(e.getMessage())?"":e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					// 关于header
					final JSONObject jsonobj = new JSONObject(response.body().string());
					JSONObject jsonobj_header = new JSONObject(jsonobj.getString("header")) ;
					int succflag = jsonobj_header.getInt("succflag");
					if(succflag == 1){
						// 关于data
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									// json解析
									try {
										getResult(jsonobj.getString("data"));
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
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
  	 * Stores the same two lists as handler case 0 and refreshes the sliding menu with them.
  	 */
  	private void getResult(String data) {
		HWorkPlanZJXSResponse zjxsResponse = JSON.parseObject(data, HWorkPlanZJXSResponse.class);
		list_sjld=zjxsResponse.getSjld();
		list_zjxs=zjxsResponse.getZjxs();
		initViewRightDatas();
	}

	private void initViewRightDatas() {
		// Only a non-empty list is appended, and each call adds to whatever the adapter already
		// holds.
		if(!list_zjxs.isEmpty()){
			workPlanSlidingAdapter.appendList(list_zjxs);
		}
	}

    /**
     * 关闭创建 button 的popu界面
     */
    protected void close_pop() {
		// Plays the out animation and hides the popup, like tapping its background.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_out);
		workplan_ll_popup.startAnimation(animation);
		workplan_pop_parent.setVisibility(View.GONE);
	}

    
    /** 
     *  滑动监听
     */
	protected void day_left() {
		// In selection mode, the left arrow or a rightward swipe only leaves selection. Otherwise
		// it steps back 7 days or one month, reloads with refresh, and plays the slide animation
		// on work_list.
		if (itemWeekLongClick || itemMonthLongClick) {
			retrievalLongClick();
		} else {
			if (dayofflag == DAYOFWEEK) {
				cal.add(Calendar.DAY_OF_MONTH, -7);
				setWeek(cal);
				isRefresh = true;
				loadWorkData("http://203.0.113.10:9106/app/api");

			} else {
				cal.add(Calendar.MONTH, -1);
				setMonth(cal);
				isRefresh = true;
				if(Integer.parseInt(xzzj)>=3){
					loadDataList();
				}else{
					loadDataList("http://203.0.113.10:9106/app/api");
				}
			}
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_translate);
			work_list.startAnimation(animation);
		}
	}

	/**
	 * Clears selection only for the adapter of the current mode. The other mode's flag stays as it
	 * was, and btn_week or btn_month reads it to decide whether to bring the selection bar back.
	 */
	private void retrievalLongClick(){
		if (dayofflag == DAYOFWEEK) {
			hWorkPlanWeekAdapter.itemLongClick(false);
			itemWeekLongClick = false;
		} else {
			itemMonthLongClick = false;
			hWorkPlanMonthAdapter.itemLongClick(false);
		}
		setUIBottomInvisible();
	}
	
	/**
	 * Shows the period arrows and hides the selection bar, then picks the bottom bar. On the
	 * user's own plan, layout_add goes with the flat list and layout_madd_3 with the expandable
	 * list. On a subordinate's plan, only month mode with xzzj 3 or more shows layout_sp for
	 * approve and return, and every other case shows no add bar.
	 */
	private void setUIBottomInvisible(){
		image_right.setVisibility(View.VISIBLE);
		image_left.setVisibility(View.VISIBLE);
		if (myself_plan) {
			if (dayofflag == DAYOFMONTH) {
				if(Integer.parseInt(xzzj)<3){
					expense_listview.setVisibility(View.GONE);
					work_list.setVisibility(View.VISIBLE);
					layout_add.setVisibility(View.VISIBLE);
					layout_madd_3.setVisibility(View.GONE);
				}else{
					expense_listview.setVisibility(View.VISIBLE);
					work_list.setVisibility(View.GONE);
					layout_add.setVisibility(View.GONE);
					layout_madd_3.setVisibility(View.VISIBLE);
				}
				
			} else {
				expense_listview.setVisibility(View.GONE);
				work_list.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.VISIBLE);
				layout_madd_3.setVisibility(View.GONE);
			}
			layout_sp.setVisibility(View.GONE);
		} else {
			if (dayofflag == DAYOFMONTH) {
				if(Integer.parseInt(xzzj)<3){
					expense_listview.setVisibility(View.GONE);
					work_list.setVisibility(View.VISIBLE);
					layout_madd_3.setVisibility(View.GONE);
					layout_add.setVisibility(View.GONE);
					layout_sp.setVisibility(View.GONE);
				}else{
					expense_listview.setVisibility(View.VISIBLE);
					work_list.setVisibility(View.GONE);
					layout_sp.setVisibility(View.VISIBLE);
					layout_add.setVisibility(View.GONE);
					layout_madd_3.setVisibility(View.GONE);
				}
				
			} else {
				expense_listview.setVisibility(View.GONE);
				work_list.setVisibility(View.VISIBLE);
				layout_sp.setVisibility(View.GONE);
				layout_add.setVisibility(View.GONE);
			}

		}
		text_qux.setVisibility(View.GONE);
		text_qx.setVisibility(View.GONE);
		bottom_longclick.setVisibility(View.GONE);
	}
	

	/**
	 * In selection mode, a swipe leaves selection and a tap on the right arrow toggles between all
	 * selected and none selected. Outside selection it steps forward 7 days or one month and
	 * reloads with refresh.
	 */
	protected void day_right() {
		if (itemWeekLongClick || itemMonthLongClick) {
			if (flipper) {
				retrievalLongClick();
			} else if (dayofflag == DAYOFWEEK) {
				if (allWeekCheched) {
					allItemChecked(true);
					allWeekCheched = false;
				} else {
					allItemChecked(false);
					allWeekCheched = true;
				}
			} else {

				if (allMonthCheched) {
					// The month adapter's sum counter is zeroed before it is set to all selected.
					hWorkPlanMonthAdapter.sum = 0;
					allItemChecked(true);
					allMonthCheched = false;
				} else {
					allItemChecked(false);
					allMonthCheched = true;
				}

			}
		} else {
			if (dayofflag == DAYOFWEEK) {
				cal.add(Calendar.DAY_OF_MONTH, 7);
				setWeek(cal);
				isRefresh = true;
				loadWorkData("http://203.0.113.10:9106/app/api");
			} else {
				cal.add(Calendar.MONTH, 1);
				setMonth(cal);
				isRefresh = true;
				if(Integer.parseInt(xzzj)>=3){
					loadDataList();
				}else{
					loadDataList("http://203.0.113.10:9106/app/api");
				}
			}
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_translate);
			work_list.startAnimation(animation);
		}
	}

	/**
	 * 全选
	 */
	protected void allItemChecked(boolean isChecked) {
		// Sends the select-all or clear to the adapter of the current mode.
		if (dayofflag == DAYOFWEEK) {
			hWorkPlanWeekAdapter.allItemChecked(isChecked);
		} else {
			hWorkPlanMonthAdapter.allItemChecked(isChecked);
		}

	}

	/**
	 * 创建
	 */
	protected void from_other() {
		// Each of the create-from buttons closes the popup and opens the other-plans screen with
		// the login user's ygbm, the mode, kssj and list_sjld. Only lb changes: 1 here, 2 for
		// from_other_xb and 3 for from_other_wb.
		workplan_pop_parent.setVisibility(View.GONE);

		// 评语列表
		Intent intent = new Intent(this, HWorkPlanOtherActivity.class);
		intent.putExtra("cbr", loginModel.getYgbm());
		intent.putExtra("xz", dayofflag);
		intent.putExtra("lb", 1);
		intent.putExtra("kssj", firstWeekDay);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 创建兄弟
	 */
	protected void from_other_xb() {
		workplan_pop_parent.setVisibility(View.GONE);
		// 评语列表
		Intent intent = new Intent(this, HWorkPlanOtherActivity.class);
		intent.putExtra("cbr", loginModel.getYgbm());
		intent.putExtra("xz", dayofflag);
		intent.putExtra("lb", 2);
		intent.putExtra("kssj", firstWeekDay);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 创建外协
	 */
	protected void from_other_wb() {
		workplan_pop_parent.setVisibility(View.GONE);
		// 评语列表
		Intent intent = new Intent(this, HWorkPlanOtherActivity.class);
		intent.putExtra("cbr", loginModel.getYgbm());
		intent.putExtra("xz", dayofflag);
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("lb", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The month create-from screen uses lb 4 and also receives xzzj.
	 */
	protected void from_other_month() {
		workplan_pop_parent.setVisibility(View.GONE);
		// 评语列表
		Intent intent = new Intent(this, HWorkPlanOtherActivity.class);
		intent.putExtra("cbr", loginModel.getYgbm());
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("xzzj", xzzj);
		intent.putExtra("xz", dayofflag);
		intent.putExtra("lb", 4);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 查看年度
	 */
	protected void from_other_year() {
		// Opens the year view: both xz and lb are sent as 0 in place of the current mode.
		workplan_pop_parent.setVisibility(View.GONE);
		// 评语列表
		Intent intent = new Intent(this, HWorkPlanOtherActivity.class);
		intent.putExtra("cbr", loginModel.getYgbm());
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("xz", 0);
		intent.putExtra("lb", 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 主页的 right 点击
	 */
	protected void filter_button() {

		// The header button is the only control that opens or closes the sliding menu, because
		// swiping is turned off in BindSliding.
		if (menu.isMenuShowing())
			menu.showContent();

		else
			menu.showMenu();

	}

	/**
	 * xz is 1 for week and 2 for month, matching dayofflag. Action 1 with state 3 marks the
	 * selected rows final.
	 */
	private void ZTBtnClick(String xhData) {

		if (dayofflag == DAYOFWEEK) { // 周
			Constact18Data(1,xhData,1,3);
		} else { // 月
			Constact18Data(2,xhData,1,3);
		}
	}

	/**
	 * 提交 Btn
	 */
	protected void txt_tj() {

		// Acts only when the selection map of the current mode's adapter has at least one entry.
		// If the button text equals the submit label, the rows are submitted with state 1;
		// otherwise they are withdrawn with state 0.
		if (dayofflag == DAYOFWEEK) {
			if (hWorkPlanWeekAdapter.data.size() > 0) {
				if (txt_tj.getText().equals("提交")) {
					String xhData=getfbxh();
					subMitDatas(xhData);
				} else {
					String xhData=getfbxh();
					cancelSubMitData(xhData);
				}

			}

		} else {
			if (hWorkPlanMonthAdapter.data.size() > 0) {
				if (txt_tj.getText().equals("提交")) {
					String xhData=getfbxh();
					subMitDatas(xhData);
				} else {
					String xhData=getfbxh();
					cancelSubMitData(xhData);
				}

			}

		}
	}

	// 提交事件接口调用
	private void subMitDatas(String xhData) {
		// Action 1 with state 1, with xz taken from the mode.
		if (dayofflag == DAYOFWEEK) {
			Constact18Data(1,xhData,1,1);
		} else {
			Constact18Data(2,xhData,1,1);
		}
	}

	/**
	 * The keys of the adapter's selection map are positions in the backing list of the current
	 * mode, and their xh values are joined with commas in the key set's iteration order. For
	 * example, keys 0 and 2 whose rows have xh A and C give "A,C". With no selection the result is
	 * an empty string.
	 */
	private String getfbxh() {
		Set<Integer> setValue = null ;
		if (dayofflag == DAYOFWEEK) {
			setValue = hWorkPlanWeekAdapter.data.keySet();
		} else {
			setValue = hWorkPlanMonthAdapter.data.keySet();
		}
		StringBuffer strBuffer = new StringBuffer();
		Iterator<Integer> iterator = setValue.iterator();
		while (iterator.hasNext()) {
			if (strBuffer.length() > 0) {
				strBuffer.append(",");
			}
			int i = iterator.next();
			if (dayofflag == DAYOFWEEK) {
				strBuffer.append(list_workplan_week.get(i).getXh());
			} else {
				strBuffer.append(list_workplan_month.get(i).getXh());
			}

		}
		return strBuffer.toString();
	}

	// 变更接口调用
	private void BJBtnClick(String xhData) {
		// Action 1 with state 2, with xz taken from the mode.
		if (dayofflag == DAYOFWEEK) { // 周
			Constact18Data(1,xhData,1,2);
		} else { // 月
			Constact18Data(2,xhData,1,2);
		}
	}

	// 撤销
	private void cancelSubMitData(String xhData) {

		// Action 1 with state 0 withdraws a submission.
		if (dayofflag == DAYOFWEEK) { // 周
			// 计划状态 0 撤销; 1 提交; 2 变更; 3 终态
			Constact18Data(1,xhData,1,0);
		} else { // 月
			Constact18Data(2,xhData,1,0);
		}

	}

	// 删除
	private void deleteData(String xhData) {
		// Delete uses action 0. State 0 is sent along with it.
		if (dayofflag == DAYOFWEEK) { // 周
			// 计划状态 0 撤销; 1 提交; 2 变更; 3 终态
			Constact18Data(1,xhData,0,0);
		} else { // 月
			Constact18Data(2,xhData,0,0);
		}
	}

	/*
	 * 计划状态变更接口
	 */
	private void Constact18Data(int xz, String fbxh, int action, int state) {
		// Posts xz, action, state, the comma-joined fbxh and kssj under service code SGE00018. On
		// succflag 1 the UI thread greys out and disables the submit button, leaves selection
		// mode, and reloads the current mode with refresh. Month mode reloads through the API
		// loader here. The progress dialog is closed in every outcome.
		showProgressDialog();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("xz", xz);
		hashMap.put("action", action);
		hashMap.put("state",state);
		hashMap.put("fbxh", fbxh);
		hashMap.put("kssj", firstWeekDay);
		
		String postData = HttpTools.getRequestJson(hashMap, "SGE00018", "Android");
		Log.i("ReqJson", postData);
		okhttp3.RequestBody formBody = new FormBody.Builder().add("content", postData).build();
		final Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api").post(formBody).build();

		OkHttpClient client = new OkHttpClient();
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				dismissProgressDialog();
				Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					// 关于header
					final JSONObject jsonobj = new JSONObject(response.body().string());
					JSONObject jsonobj_header = new JSONObject(jsonobj.getString("header"));
					int succflag = jsonobj_header.getInt("succflag");
					if (succflag == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// The button stays grey and unclickable until something in the
								// code restores it.
								txt_tj.setTextColor(getResources().getColor(R.color.gray));
								txt_tj.setClickable(false);
								retrievalLongClick();//取消长按状态
								if (dayofflag == DAYOFWEEK) {
									isRefresh = true;
									loadWorkData("http://203.0.113.10:9106/app/api");
								} else {
									isRefresh = true;
									loadDataList("http://203.0.113.10:9106/app/api");
								}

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
	 * A child row is an action item inside a three-level month plan, read from the group's zson
	 * list. A state of 2 or more opens its check page with owner set from myself_plan; lower
	 * states open its detail page. Returning true consumes the tap.
	 */
	class MyOnChildClickListener implements ExpandableListView.OnChildClickListener {
		/*
		 * groupPosition 表示组位置 childPosition 子列表位置
		 */
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			
			HWorkPlan3JjlSonModel hWorkPlan3JjlSonModel=list_workplan_month_3jjl.get(groupPosition).getZson().get(childPosition);
			if(Integer.parseInt(hWorkPlan3JjlSonModel.getState().trim())>=2){
				
				String url = null;// 更新地址
				if (myself_plan) {
					url ="http://erp-dev.example/hyamd/message/list_dj.html?xh=" + hWorkPlan3JjlSonModel.getXh()+"&owner=1";
				} else {
					url ="http://erp-dev.example/hyamd/message/list_dj.html?xh=" + hWorkPlan3JjlSonModel.getXh()+"&owner=0";
				}
				Intent intent = new Intent(HWorkPlanActivity.this, HWorkPlanWebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "行动方案点检");
				startActivity(intent);
			}else{
				String url = null;// 更新地址
				url ="http://erp-dev.example/hyamd/message/list.html?ygbm=" +loginModel.getLoginName() + "&ygxm=" +loginModel.getYgxm() + "&xh=" + hWorkPlan3JjlSonModel.getXh();
				Intent intent = new Intent(HWorkPlanActivity.this, HWorkPlanWebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "行动方案详情");
				startActivity(intent);
			}
			return true;
		}
	}
	
	/**
	 * Returning false leaves the default expand and collapse of the group in place.
	 */
	class MyOnGroupClickListener implements ExpandableListView.OnGroupClickListener {// 一级参照 setOnGroupClickListener

		/*
		 * groupPosition 表示组位置
		 */
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			hWorkPlan3JjlMonthAdapter.getChildrenCount(groupPosition);
			return false;
		}
	}

}
