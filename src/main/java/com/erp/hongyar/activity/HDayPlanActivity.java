/*
 * Android screen that lists one employee's work-log entries for one chosen day and lets the user
 * add, open, delete, comment on, like, photograph and map them. Requests go as a JSON "content"
 * form field to one API endpoint, chosen by a service code. OkHttp callbacks parse the reply on a
 * background thread and post UI work through runOnUiThread. State is shared through fields: dTime
 * (the day), cbr (whose plans), ygbm (the logged-in code), myself_plan (gates the edit actions),
 * isRefresh (clear rather than append), and pjModel/seleModel (the entry a comment or photo
 * targets). Photos go from the camera into a temporary file, are decoded downsampled into the
 * static Bimp.tempSelectBitmap list, and are then uploaded through AHttp with xUtils
 * RequestParams.
 */
package com.erp.hongyar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanAdapter;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.model.HWorkPlanSJLDModel;
import com.erp.hongyar.model.HWorkPlanZJXSModel;
import com.erp.hongyar.model.ImageItemModel;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.response.HDayPlanResponse;
import com.erp.hongyar.model.response.HWorkPlanZJXSResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.PhotoUtils.AlbumStorageDirFactory;
import com.erp.hongyar.utils.PhotoUtils.BaseAlbumDirFactory;
import com.erp.hongyar.utils.PhotoUtils.Bimp;
import com.erp.hongyar.utils.PhotoUtils.FroyoAlbumDirFactory;
import com.erp.hongyar.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * loginModel, getLibApplication, getGH, getToken, showProgressDialog and dismissProgressDialog are
 * inherited rather than declared here.
 */
public class HDayPlanActivity extends BaseActivity {

	// activity_dayplan views
	protected ImageButton dayplay_add_imag ,filter_button;
	protected ImageView img_date ,track;
	protected TextView dateText ,filter_title;
	protected RelativeLayout dateRela ,pop_comment ,pop_parent;
	protected ListView dayplay_list;
	protected Button Photo ,camera ,cancel ,comment_btn;
	protected EditText comment_edit;
	protected LinearLayout linear_comment ,linear_popup;
	private View view_right;

	/**
	 * Permission request codes, matched in onRequestPermissionsResult; they are distinct from the
	 * activity result codes 1 (camera) and 2 (filter menu).
	 */
	private static final int MY_PERMISSION_ACCESS_CAMERA = 11;
	private static final int MY_PERMISSION_ACCESS_FINE_LOCATION = 12;
	/**
	 * seleModel is the entry a photo is attached to (set by displayCamera, read by Photo and
	 * photoInitpull); pjModel is the entry a comment or like targets (set by sendComment and
	 * GoodInfo, read by comment_btn and sendDPData).
	 */
	protected HDayPlanModel seleModel,pjModel;

	// others
	private List<HDayPlanModel> DayPlanlist;
	/**
	 * Both worker lists are filled by getResult from the SGE00004 reply; list_zjxs is passed on to
	 * the menu and add/edit screens.
	 */
	private List<HWorkPlanSJLDModel> list_sjld;
	private List<HWorkPlanZJXSModel> list_zjxs;
	/**
	 * ygbm is the logged-in employee code, sent as loginid and operatorid; query is the filter
	 * text handed to the menu screen and read back from its result.
	 */
	public String ygbm,query="";
	protected Calendar cal;
	/**
	 * cbr is whose plans are listed, sent as userid; it starts as the logged-in code and is
	 * replaced by the menu result. dTime is the selected day in yyyy-MM-dd form, written only by
	 * setDay and sent as ksrq.
	 */
	private String cbr,dTime;
	/**
	 * True while the user views their own plans; delete, add, camera and the photo popup are
	 * ignored when false.
	 */
	public boolean myself_plan = true;
	/**
	 * Reset to 1 on a refresh and advanced by one for each non-empty reply in getResultList.
	 */
	private int currentPage = 1 ;
	public HDayPlanAdapter hdayplanAdapter ;
	/**
	 * Set before a reload so getResultList clears the adapter instead of appending; getResultList
	 * resets it.
	 */
	public boolean isRefresh = false;
	/**
	 * Empty for a top-level comment; set to the reply target by the three-argument sendComment.
	 */
	private String sendeeid ="";
	public int position;
	/**
	 * Display size in pixels from initWidth; setPic uses width*height as the pixel budget when
	 * decoding a photo.
	 */
	protected int width ,height;
	/**
	 * Path of the temporary file handed to the camera; null when creation failed or after the
	 * photo has been handled.
	 */
	private String mCurrentPhotoPath;
	protected AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * Set when the filter menu returns, because onActivityResult runs before onResume and has
	 * already started a reload, so onResume skips its own one.
	 */
	public boolean notresume = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter must exist before onViewChanged, because afterViews attaches it to the list.
		hdayplanAdapter = new HDayPlanAdapter(this);
		setContentView(R.layout.activity_dayplan);
		onViewChanged();
		// Asks for runtime permissions only after the views and the first data request are set up.
		insertDummyLocationWrapper();

	}

	/**
	 * Binds each view and routes its click to the method of the same name; the null checks let a
	 * layout leave out any of these views. It ends by calling afterViews.
	 */
	public void onViewChanged(){

		img_date = findViewById(R.id.img_date);
		dateText = findViewById(R.id.dateText);
		dayplay_add_imag = findViewById(R.id.dayplay_add_imag);
		camera = findViewById(R.id.camera);
		dateRela = findViewById(R.id.dateRela);
		comment_btn = findViewById(R.id.comment_btn);
		linear_popup = findViewById(R.id.linear_popup);
		comment_edit = findViewById(R.id.comment_edit);
		cancel = findViewById(R.id.cancel);
		linear_comment = findViewById(R.id.linear_comment);
		pop_comment = findViewById(R.id.pop_comment);
		filter_button = findViewById(R.id.filter_button);
		pop_parent= findViewById(R.id.pop_parent);
		Photo = findViewById(R.id.Photo);
		track= findViewById(R.id.track);
		dayplay_list = findViewById(R.id.dayplay_list);
		filter_title = findViewById(R.id.filter_title);

		if(dateText != null){
			dateText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dateText();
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
		if(Photo != null){
			Photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Photo();

				}
			});

		}
		if(track != null){
			track.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					track();

				}

			});
		}

		if(cancel != null){
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
		if(comment_btn != null){
			comment_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					comment_btn();
				}
			});
		}
		if(camera != null){
			camera.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					camera();
				}
			});
		}
		if (dayplay_add_imag != null) {
			dayplay_add_imag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dayplay_add_imag();
				}
			});
		}

		if (filter_button != null) {
			filter_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					filter_button();
				}
			});
		}
		if(pop_comment != null){
			pop_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop_comment();
				}
			});
		}
		afterViews();
	}


	public void afterViews() {

		filter_title.setText(getResources().getString(R.string.dayplan_title));
		filter_button.setImageResource(R.drawable.caidan_32);
		// Fetches the worker lists first; loadData may create or update the login model stored in
		// the application.
		String requestURL= "http://203.0.113.10:9106/app/api";
		loadData(requestURL);
		// Read again after loadData so a model it created or updated is picked up.
		loginModel = getLibApplication().getLoginModel();
		if(loginModel != null){
			// cbr and ygbm both start as the logged-in code, so the first list shows the user's
			// own plans.
			cbr =loginModel.getYgbm();
			ygbm =loginModel.getYgbm();
		}else {
			cbr ="";
			ygbm="";
		}

		initWidth();
		// Sets dTime to today before onResume issues the first list request.
		cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(System.currentTimeMillis());
		setDay(cal);

		LayoutInflater inflater=LayoutInflater.from(HDayPlanActivity.this);
		// The footer is added before setAdapter, which older platform versions require; passing
		// false makes it unselectable.
		View footerView = inflater.inflate(R.layout.hlist_empty_item, null);
		//隐藏掉分割线
		footerView.findViewById(R.id.floot_view).setVisibility(View.GONE);
		dayplay_list.addFooterView(footerView,null,false);
		dayplay_list.setAdapter(hdayplanAdapter);
		dayplay_list.setVerticalScrollBarEnabled(false);
		// Selects the strategy that resolves the public picture directory for new photos.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}
	}

	@Override
	protected void onResume() {
		// Returning from the filter menu: onActivityResult already reloaded, so only the flag is
		// cleared.
		if(notresume) {
			notresume =false;
			super.onResume();
			return;
		}
		// Every other return to the screen reloads the whole day, so entries added or changed on
		// other screens appear.
		String requestURL= "http://203.0.113.10:9106/app/api";
		isRefresh = true ;
		loadNewList(requestURL);
		super.onResume();
	}

	/**
	 * 权限兼容
	 */
	private void insertDummyLocationWrapper() {
		// Below Android 6.0 permissions are granted at install, so no runtime check is needed.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
			return;
		}
		int permissionCheck1 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		int permissionCheck3 = checkSelfPermission(Manifest.permission.CAMERA);
		// Only one permission is asked per call: camera first, and location only once camera is
		// already granted, so location is first asked on a later onCreate.
		if(permissionCheck3 != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_ACCESS_CAMERA);
		}else if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
			//没有权限
			requestPermissions(
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					MY_PERMISSION_ACCESS_FINE_LOCATION);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each request asks for a single permission, so grantResults[0] is its result; a denial
		// only shows a toast.
		switch (requestCode) {
            case MY_PERMISSION_ACCESS_FINE_LOCATION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //提示用户权限没有开启
                    Toast.makeText(this, "权限没有开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case MY_PERMISSION_ACCESS_CAMERA:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //提示用户权限没有开启
                    Toast.makeText(this, "权限没有开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	//==========================》删除日志 《=====================//

	private void showDialog(final String requestURL, final HDayPlanModel pjModel) {
		// Confirmation before deleting; the positive button calls the three-argument DeleteInfo,
		// which sends the request.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除？");
		builder.setTitle("提示");
		builder.setCancelable(true);
		builder.setPositiveButton(this.getResources().getString(R.string.date_confirmBt),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeleteInfo(requestURL, pjModel, "");
					}
				});

		builder.setNegativeButton(this.getResources().getString(R.string.date_cancelBt),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Entry point for a delete; nothing happens while another user's plans are shown.
	 */
	public void DeleteInfo(final String requestURL , final HDayPlanModel pjModel){
		if(myself_plan) {
			showDialog(requestURL, pjModel);
		}
	}

	/**
	 * The third argument only selects this overload. Sends the entry's logid under service
	 * SGE00029 and reloads the day on success.
	 */
	public void DeleteInfo(final String requestURL, final HDayPlanModel pjModel,final String ssss) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("logid", pjModel.getLogid());
		String content = HttpTools.getRequestJson(param,"SGE00029", "Android");
		Log.i("ReqJson", content);
		FormBody requestbody = new FormBody.Builder()
				.add("content", content)
				.build();
		Request request = new Request.Builder()
				.url(requestURL)
				.post(requestbody)
				.build();
		OkHttpClient okHttpClient = new OkHttpClient();
		// enqueue runs the callbacks on an OkHttp worker thread, so the reload is posted to the UI
		// thread.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					JSONObject jsonobj = new JSONObject(response.body().string());
					String header = jsonobj.getString("header");
					JSONObject jsonheader = new JSONObject(header);
					// Replies have the form {"header":{"succflag":...},"data":...}; any succflag
					// other than 1 is ignored silently.
					if(jsonheader.getInt("succflag") == 1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String requestURL= "http://203.0.113.10:9106/app/api";
								isRefresh = true ;
								loadNewList(requestURL);
							}
						});
					}

				} catch (JSONException e) {
					Log.i("login failed", e.getMessage());
				}
			}
		});

	}

	//==========================《刷新列表》《=====================//
	//========================================================//

	/**
	 * 刷新加载
	 * @param requestURL
	 */
	public void loadNewList(final String requestURL) {
		// Offline, only a toast is shown and the list is left as it was.
		if(! getLibApplication().checkNetWork()){
			Toast.makeText(this, getString(R.string.not_network),Toast.LENGTH_SHORT).show();
		}else {
			// The progress dialog is dismissed by the callback and again by getResultList.
			showProgressDialog();
			loadNews(requestURL);
		}
	}

	private void loadNews(final String requestURL) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Lists cbr's entries for the day in dTime under service SGE00026.
		param.put("loginid", ygbm);
		param.put("userid", cbr);
		param.put("ksrq", dTime);
		String content = HttpTools.getRequestJson(param,"SGE00026", "Android");
		Log.i("ReqJson", content);
		FormBody requestbody = new FormBody.Builder()
				.add("content", content)
				.build();
		Request request = new Request.Builder()
				.url(requestURL)
				.post(requestbody)
				.build();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				dismissProgressDialog();
				Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					// The body can be read only once, so it is parsed here and the object is
					// captured for the UI-thread runnable.
					final JSONObject jsonobj = new JSONObject(response.body().string());
					String header = jsonobj.getString("header");
					JSONObject jsonheader = new JSONObject(header);
					if(jsonheader.getInt("succflag") == 1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									getResultList(jsonobj.getString("data"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

				} catch (JSONException e) {
					Log.i("login failed", e.getMessage());
				}finally {
					// Runs on every reply, including parse failures and succflag other than 1, so
					// the dialog never stays open after a reply.
					dismissProgressDialog();
				}
			}
		});
	}

	//-------------------------  《设置日期》 -----------------------------

	private String GetWeekDay(Date date) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// array: Wednesday is 4, giving index 3, 星期三.
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		return weekDays[weekDay];
	}

	public void setDay(Calendar calendar) {
		// sdf builds the header text, followed by the weekday name; sdf2 builds the dTime value
		// sent to the server.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(calendar.getTime())+"  "+ GetWeekDay(calendar.getTime());
		dTime = sdf2.format(calendar.getTime());
		dateText.setText(dateStr);
	}

	//-------------------------  《日期选择》 -----------------------------
	protected void dateText(){
		// A new picker is built on each tap.
		onCreateDialog().show();
	}

	protected void track(){
		// Only entries with a non-blank sign-in latitude go to the track screen; with none,
		// nothing opens.
		if(DayPlanlist != null && DayPlanlist.size()>0){
			List<HDayPlanModel> tracklist = new ArrayList<>();
			for (HDayPlanModel model : DayPlanlist){
				if(model.getSignin_latitude()!= null && !StringUtils.isBlank(model.getSignin_latitude().trim())){
					tracklist.add(model);
				}
			}
			if(tracklist.size()>0) {
				Intent intent = new Intent(this, HDayPlanTrackActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("HDayPlanList", (Serializable) tracklist);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	protected Dialog onCreateDialog() {
		// The picker always opens at today, not at the day currently shown.
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return new DatePickerDialog(HDayPlanActivity.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// The deprecated Date constructor takes the year minus 1900 and a
						// zero-based month, which matches DatePicker's zero-based monthOfYear; the
						// time is local midnight.
						cal = Calendar.getInstance(Locale.CHINA);
						@SuppressWarnings("deprecation")
						Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
						cal.setTime(date);
						setDay(cal);
						String requestURL= "http://203.0.113.10:9106/app/api";
						isRefresh = true ;
						loadNewList(requestURL);
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
	}

	//-------------------------  《评论》 -----------------------------
	private void sendDPData(final String requestURL, int type){
		// Sends a comment (type 2, from comment_btn) or a like (type 3, from GoodInfo) on pjModel
		// under SGE00030. The remark always comes from comment_edit, so a like carries whatever
		// text is in the box. pjModel must be set before this call.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("logid", pjModel.getLogid());
		param.put("type", type);
		param.put("remark", comment_edit.getText().toString());
		param.put("operatorid", ygbm);
		param.put("sendeeid", sendeeid);
		String content = HttpTools.getRequestJson(param,"SGE00030", "Android");
		Log.i("ReqJson", content);
		FormBody requestbody = new FormBody.Builder()
				.add("content", content)
				.build();
		Request request = new Request.Builder()
				.url(requestURL)
				.post(requestbody)
				.build();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					JSONObject jsonobj = new JSONObject(response.body().string());
					String header = jsonobj.getString("header");
					JSONObject jsonheader = new JSONObject(header);
					if(jsonheader.getInt("succflag") == 1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String requestURL= "http://203.0.113.10:9106/app/api";
								isRefresh = true ;
								loadNewList(requestURL);
								// The box is cleared only after success, so text stays when the
								// send fails.
								comment_edit.setText("");
							}
						});
					}
				} catch (JSONException e) {
					Log.i("login failed", e.getMessage());
				}
			}
		});

	}



	//----------------------------------------------------------------------------------------------------------//

	//-------------------------  《获取本人信息》 -----------------------------

	private void loadData(final String requestURL) {
		// Finds the employee code GH and requests that employee's worker lists under SGE00004.
		Map<String, Object> param = new HashMap<String, Object>();

		String GH = "";
		loginModel = getLibApplication().getLoginModel();
		// With an existing model the login name is used. If it is empty, getGH() is stored as
		// ygbm, and the token is replaced by getToken() only when the model already had one.
		if(loginModel != null){
			String name = loginModel.getLoginName();
			if (StringUtils.isEmpty(name)){
				name = getGH();
				if (!StringUtils.isEmpty(name)){
					loginModel.setYgbm(name);
					if (!StringUtils.isEmpty(loginModel.getToken())){
						loginModel.setToken(getToken());
					}
					getLibApplication().setLoginModel(loginModel);
					GH = name;
				}
			} else {
				GH = name;
			}
		}else {
			// Without a model a new one is built from getGH() and stored. If no name is found, GH
			// stays empty and the request is still sent.
			loginModel = new LoginModel();
			String name = getGH();
			if (!StringUtils.isEmpty(name)){
				loginModel.setYgbm(name);
				if (!StringUtils.isEmpty(getToken())){
					loginModel.setToken(getToken());

				}
				getLibApplication().setLoginModel(loginModel);
				GH = name;
			}
		}

		param.put("gh", GH);
		String content = HttpTools.getRequestJson(param,"SGE00004", "Android");
		Log.i("ReqJson", content);
		FormBody requestbody = new FormBody.Builder()
				.add("content", content)
				.build();
		Request request = new Request.Builder()
				.url(requestURL)
				.post(requestbody)
				.build();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					final JSONObject jsonobj = new JSONObject(response.body().string());
					String header = jsonobj.getString("header");
					JSONObject jsonheader = new JSONObject(header);
					if(jsonheader.getInt("succflag") == 1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// The data string is parsed on the UI thread by getResult.
									getResult(jsonobj.getString("data"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

				} catch (JSONException e) {

					Log.i("login failed", e.getMessage());
				}
			}
		});
	}

	private void getResultList(String result) {
		// Dismissed here as well as in the callback's finally block.
		dismissProgressDialog();
		HDayPlanResponse responseinfo = JSON.parseObject(result, HDayPlanResponse.class);
		// A refresh empties the adapter first; otherwise the reply is appended after the existing
		// rows.
		if(isRefresh ){
			isRefresh=false;
			hdayplanAdapter.clear();
			currentPage =1;
		}
		DayPlanlist = responseinfo.getList();
		// An empty reply refreshes the list and shows a toast; appendList is still called with the
		// empty list.
		if (DayPlanlist.isEmpty()) {
			hdayplanAdapter.notifyDataSetChanged();
			Toast.makeText(this, "该查询条件下没有数据", Toast.LENGTH_SHORT).show();
		}
		hdayplanAdapter.appendList(DayPlanlist,this);
		if(DayPlanlist.size()>0){
			currentPage +=1;
		}
	}

	private void getResult(String result) {

		// The new instance is replaced at once by the parsed reply.
		HWorkPlanZJXSResponse responseinfo = new HWorkPlanZJXSResponse();

		responseinfo = JSON.parseObject(result, HWorkPlanZJXSResponse.class);
		list_sjld = responseinfo.getSjld();
		list_zjxs = responseinfo.getZjxs();

	}

	/**
	 * Request code 2 routes the menu's result to onActivityResult case 2. The logged-in code is
	 * passed as cbr, together with the current query and workers.
	 */
	protected void filter_button(){
		Intent intent = new Intent(HDayPlanActivity.this, HDayPlanMenuActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("worker", (Serializable) list_zjxs);
		intent.putExtra("cbr", ygbm);
		intent.putExtra("query", query);
		intent.putExtras(bundle);
		startActivityForResult(intent, 2);
	}

	/**
	 * A null HDayPlanModel tells the add screen to create a new entry.
	 */
	protected void dayplay_add_imag(){
		if(myself_plan) {
			Intent intent = new Intent(HDayPlanActivity.this, HDayPlanAddActivity.class);
			Bundle bundle = new Bundle();
			HDayPlanModel pjModel = null;
			bundle.putSerializable("HDayPlanModel", pjModel);
			bundle.putSerializable("zjxs", (Serializable) list_zjxs);
			bundle.putBoolean("myself", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Full display size in pixels, used later as the decode budget in setPic.
	 */
	private void initWidth() {
		DisplayMetrics dm= new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width =dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * Opens the add/edit screen on an existing entry, passing the current myself_plan.
	 */
	public void showinfo(HDayPlanModel pjModel){
		Intent intent= new Intent(HDayPlanActivity.this, HDayPlanAddActivity.class );
		Bundle bundle = new Bundle();
		bundle.putSerializable("HDayPlanModel", pjModel);
		bundle.putBoolean("myself", myself_plan);
		bundle.putSerializable("zjxs", (Serializable) list_zjxs);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Plays the slide-out animation and hides the photo popup; pop_parent does the same when the
	 * backdrop is tapped.
	 */
	protected void cancel(){
		linear_popup.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this,R.anim.popup_out));
		pop_parent.setVisibility(View.GONE);
	}

	protected void pop_parent(){
		linear_popup.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this ,R.anim.popup_out ));
		pop_parent.setVisibility(View.GONE);
	}

	/**
	 * Starts the camera with request code 1, then closes the popup.
	 */
	protected void camera(){
		if(myself_plan){
			dispatchTakePictureIntent(1);
			linear_popup.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this,R.anim.popup_out));
			pop_parent.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the album picker for seleModel and closes the popup.
	 */
	protected void Photo(){
		Intent intent = new Intent(HDayPlanActivity.this, HReqAlbumActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("HDayPlanModel", seleModel);
		intent.putExtras(bundle);
		startActivity(intent);
		pop_parent.setVisibility(View.GONE);
		linear_popup.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this,R.anim.popup_out));
	}

	/**
	 * Only action code 1 prepares an output file. If file creation fails, the path is null, the
	 * camera starts without EXTRA_OUTPUT, and handleBigCameraPhoto later skips decoding.
	 */
	public void dispatchTakePictureIntent(int actionCode) {
		//---------- 拍照 -----------
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f;
		switch(actionCode) {
			case 1:
				try {
					f = setUpPhotoFile();
					mCurrentPhotoPath = f.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				} catch (IOException e) {
					e.printStackTrace();
					mCurrentPhotoPath = null;
				}
				break;
		}

		// The result returns to onActivityResult with the same code.
		startActivityForResult(takePictureIntent,actionCode);
	}

	protected File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	protected File createImageFile() throws IOException {
		// createTempFile inserts random characters between prefix and suffix, so two shots in the
		// same second still get distinct names; a null albumF falls back to the system temp
		// directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		File albumF = getAlbumDir();
		return File.createTempFile(imageFileName, ".jpg", albumF);
	}

	protected File getAlbumDir() {
		File storageDir = null;
		// mkdirs returns false when the directory already exists, so exists() separates that case
		// from a real failure. The result is null when creation fails or storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());
			if (storageDir != null) {
				if (! storageDir.mkdirs()) {
					if (! storageDir.exists()){
						Log.d("CameraAlbum", "failed to create directory");
						return null;
					}
				}
			}
		} else {
			Log.v(getString(R.string.myapp_name), "External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}
	protected String getAlbumName() {
		return getString(R.string.photo_album_name);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Case 1 runs only for RESULT_OK. photoInitpull writes the cache files and builds the
		// request synchronously, so clearing Bimp afterwards does not affect the upload.
		switch(requestCode) {
			case 1 :
				if (resultCode == RESULT_OK) {
					handleBigCameraPhoto();
					photoInitpull();
					Bimp.tempSelectBitmap.clear();
				}
				break;
			// Case 2 takes whose plans to show, the filter text and the display name from the
			// menu. notresume stops the following onResume from reloading a second time.
			case 2:
				myself_plan = data.getExtras().getBoolean("myself");
				isRefresh=true;
				cbr = data.getExtras().getString("cbr");
				String ygxm = data.getExtras().getString("ygxm");
				query =data.getExtras().getString("query");
				notresume =true;
				String requestURL= "http://203.0.113.10:9106/app/api";
				loadNewList(requestURL);

				filter_title.setText(ygxm);
			default:
				break;
		}
	}

	protected void handleBigCameraPhoto() {

		// A null path means file creation failed, so there is nothing to decode.
		if (mCurrentPhotoPath != null) {
			setPic();
			mCurrentPhotoPath = null;
		}

	}

	/** Compute the sample size as a function of minSideLength
	 * and maxNumOfPixels.
	 * minSideLength is used to specify that minimal width or height of a
	 * bitmap.
	 * maxNumOfPixels is used to specify the maximal size in pixels that is
	 * tolerable in terms of memory usage.
	 *
	 * The function returns a sample size based on the constraints.
	 * Both size and minSideLength can be passed in as -1,
	 * which indicates no care of the corresponding constraint.
	 * The functions prefers returning a sample size that
	 * generates a smaller bitmap, unless minSideLength = -1.
	 *
	 * Also, the function rounds up the sample size to a power of 2 or multiple
	 * of 8 because BitmapFactory only honors sample size this way.
	 * For example, BitmapFactory downsamples an image by 2 even though the
	 * request is 3. So we round up the sample size to avoid OOM.
	 */
	public int computeSampleSize(BitmapFactory.Options options,
								 int minSideLength, int maxNumOfPixels) {
		// Rounds up to a power of two up to 8, otherwise to a multiple of 8: an initial size of 3
		// becomes 4, and 10 becomes (10+7)/8*8 = 16.
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private int computeInitialSampleSize(BitmapFactory.Options options,
										 int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count within the limit. Example:
		// 4000x3000 against 1080*1920 = 2073600 gives sqrt(12000000/2073600) ≈ 2.41, rounded up to
		// 3.
		int lowerBound = (maxNumOfPixels == -1) ? 1 :
				(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 :
				(int) Math.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));

		// If the pixel limit needs more reduction than the side limit allows (at most 128 when
		// minSideLength is -1), the larger factor wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	protected void setPic() {

		/* There isn't enough memory to open up more than a few camera photos so pre-scale the target bitmap into which the file is decoded */

		/* Get the size of the screen */
		int targetW = width;
		int targetH =height;

		/* Get the size of the image */
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		/* Figure out which way needs to be reduced less */
		int scaleFactor = 1;
		// With an unknown screen size (both 0), the photo is decoded at full size.
		if ((targetW > 0) || (targetH > 0)) {
			// minSideLength -1 means only the pixel budget counts; the 4000x3000 example gives 3,
			// which computeSampleSize rounds to 4.
			scaleFactor = computeSampleSize(bmOptions, -1, targetW*targetH);
		}

		/* Set bitmap options to scale the image decode target */
		bmOptions.inJustDecodeBounds = false;
		// The second decode loads pixels at 1/scaleFactor of each side.
		bmOptions.inSampleSize = scaleFactor;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
			bmOptions.inPurgeable = true;
		}

		/* Decode the JPEG file into a Bitmap */

		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		/* Queue the bitmap for upload */

		ImageItemModel imageItemModel = new ImageItemModel();

		// The decoded bitmap and its file path are queued in the shared static list that
		// photoInitpull uploads from.
		imageItemModel.setImagePath(mCurrentPhotoPath);
		imageItemModel.setBitmap(bitmap);
		Bimp.tempSelectBitmap.add(imageItemModel);

	}

	//=========================>上传图片<===========================\\

	public void GoodInfo(final HDayPlanModel pjModel){
		// Sends a like (type 3) for the given entry; it also becomes pjModel for later comments.
		this.pjModel = pjModel ;
		int actionCode = 3;
		String requestURL = "http://203.0.113.10:9106/app/api";
		sendDPData(requestURL , actionCode);
	}

	public void displayCamera(final HDayPlanModel pjModel){
		if(myself_plan) {
			// Records the target entry for Photo and photoInitpull, then slides the camera/album
			// popup in.
			this.seleModel = pjModel;
			pop_parent.setVisibility(View.VISIBLE);
			linear_popup.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this, R.anim.popup_in));
		}
	}
	private void photoInitpull() {
		Map<String, Object> param = new HashMap<String, Object>();
		// Upload metadata under SGE00025 sits in the content field; image files follow as separate
		// parts.
		param.put("logid", seleModel.getLogid());
		param.put("userid", loginModel.getYgbm());
		param.put("imageid", seleModel.getImageid());
		String content = HttpTools.getRequestJson(param,"SGE00025", "Anroid");

		RequestParams params = new RequestParams();
		params.addBodyParameter("content",content);
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			String imgurl = Bimp.tempSelectBitmap.get(i).getImagePath();
			Bitmap bitmap = Bimp.tempSelectBitmap.get(i).getBitmap();
			// Each cache file is prefixed with its 1-based index, so the second image becomes "2_"
			// plus the original file name.
			File file = new File(getCacheDir(), (i + 1) + "_" + new File(imgurl).getName());
			try {
				FileOutputStream out = new FileOutputStream(file);
				// The downsampled bitmap is re-encoded at JPEG quality 40, so the upload is
				// smaller than the camera file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			File file_up= new File(file.getAbsolutePath());
			// Parts are named file_1, file_2 and so on; a fileType field is added once per image.
			params.addBodyParameter("file_"+(i+1),file_up);
			params.addBodyParameter("fileType","image");
		}

		String url = "http://203.0.113.10:9106/app/api";
		AHttp mHttp = new AHttp();
		mHttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.ShortToast(getResources().getString(R.string.httpError));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("requstSuc", "reply: " + responseInfo.result);

				// On succflag 1 the queue is cleared and the day is reloaded; other replies are
				// only logged.
				if (!StringUtils.isEmpty(responseInfo.result)){
					com.erp.hongyar.model.response.Response responseinfo = new com.erp.hongyar.model.response.Response();
					responseinfo = JSON.parseObject(responseInfo.result, com.erp.hongyar.model.response.Response.class);
					int state = responseinfo.getHeader().getSuccflag();

					if (state == 1) {

						T.ShortToast(getResources().getString(R.string.dayplan_upphoto));

						Bimp.tempSelectBitmap.clear();
						notresume = false;
						isRefresh = true ;
						String requestURL= "http://203.0.113.10:9106/app/api";
						loadNewList(requestURL);
					}

				}

			}
		});
	}

	//----------------------------------------------------------------------------------------------------------//

	//-------------------------  《评论》 -----------------------------

	protected void comment_btn(){
		// Sends only when a target entry was chosen through sendComment or GoodInfo; the panel is
		// closed first.
		if(pjModel != null){
			linear_comment.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this,R.anim.popup_out));
			pop_comment.setVisibility(View.GONE);
			int actionCode = 2;
			String requestURL = "http://203.0.113.10:9106/app/api";
			sendDPData(requestURL , actionCode);
		}
	}
	protected void pop_comment(){
		linear_comment.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this ,R.anim.popup_out )) ;
		pop_comment.setVisibility(View.GONE);
	}

	public void sendComment( final String sendeeid, final String name, final HDayPlanModel pjModel) {

		// A reply to a person: records the target and shows "<own name>回复<name>" as the hint.
		this.pjModel=pjModel;
		this.sendeeid=sendeeid;
		linear_comment.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this,R.anim.popup_in));
		pop_comment.setVisibility(View.VISIBLE);
		comment_edit.setHint(loginModel.getYgxm()+"回复"+name);



	}
	public void sendComment( final HDayPlanModel pjModel) {

		// A top-level comment: clears the hint and sendeeid so an earlier reply target does not
		// carry over.
		comment_edit.setHint("");
		this.pjModel=pjModel;
		this.sendeeid="";
		linear_comment.startAnimation(AnimationUtils.loadAnimation(HDayPlanActivity.this,R.anim.popup_in));
		pop_comment.setVisibility(View.VISIBLE);


	}





}
