/*
 * Shows a map for attendance sign-in: it locates the device, fetches the user's fences, device
 * bindings and sign count from the server, and lets the user sign while inside a fence. Each
 * successful location fix goes through mHandler to getLocationStr, which gets a city code either
 * from the fix itself or, for GPS fixes, from a reverse-geocoding request, and then calls loadData
 * while polygonList is still empty. getResult turns the returned polygons into geofences on the
 * GeoFenceClient. Creation callbacks go through handler to draw the fences, and fence broadcasts
 * go through mGeoFenceReceiver and handler to set sign_btn_inout. Pressing the sign button checks
 * mock location, the su binaries, fence state and device binding, and then posts the sign request.
 * A success raises the shown count and shows the sign time.
 */
package com.erp.hongyar.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.PolygonOptions;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.core.Abase;
import com.ccw.abase.kit.common.T;
import com.erp.hongyar.R;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.Polygon;
import com.erp.hongyar.model.SignDeviceModel;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.model.response.SignHeadResponse;
import com.erp.hongyar.model.response.SignResponse;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.CheckSwitchButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：地图显示围栏信息及考勤签到功能
 */
public class HSignMapActivity extends BaseActivity implements
		AMapLocationListener, LocationSource , GeoFenceListener {

	protected TextView sign_name, user_land, sign_time, sign_num,sign_date,sign_date2;
	protected TextView home_news_title;
	protected String gh;
	protected String ygxm;
	protected ImageButton sign_btn_in;
	protected CheckSwitchButton mCheckSwithcButton;
	private Location location;
	/**
	 * 围栏行为变量申明
	 */
	private static final String GEOFENCE_BROADCAST_ACTION = "com.example.geofence.polygon";//行为标志
	/**
	 * Created in onCreate before initMap, which registers its broadcast action and listener;
	 * onDestroy removes every fence it added.
	 */
	private GeoFenceClient mGeoFenceClient;//围栏客户端变量
	private UiSettings mUiSettings;//定义一个UiSettings对象

	/**
	 * 地图变量定义
	 */
	protected MapView map;
	private Circle circle;
	private AMap aMap;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores every fix while it is
	 * null.
	 */
	private LocationSource.OnLocationChangedListener mListener;

	/**
	 * 定位变量定义
	 */
	private boolean isMock = false;//是否为模拟位置
	private PendingIntent mPendingIntent=null;
	/**
	 * Becomes true only when handler gets message 2, meaning inside or staying in a fence.
	 * onResume and a failed fence creation reset it to false, and sign_btn_in does nothing while
	 * it is false.
	 */
	private boolean sign_btn_inout = false;
	/**
	 * 签到参数变量定义
	 */
	private List<Polygon> polygonList;
	/**
	 * Starts empty and is replaced by the server list in getResult; bindDialog appends to it
	 * locally once a binding is confirmed.
	 */
	private List<SignDeviceModel> deviceslist;
	/**
	 * Numeric count kept as text; getResult defaults it to "0" and getResultSucess parses it and
	 * adds one after each accepted sign.
	 */
	private String ssign_num;
	String deviceid;
	/**
	 * Built lazily by activate and torn down by deactivate, so at most one location client runs at
	 * a time.
	 */
	private AMapLocationClient onceClient =null;



	/**
	 * 定位多边形围栏变量
	 */
	private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
	/**
	 * Keyed by fence id so that drawFence2Map draws each fence once, even when creation callbacks
	 * repeat fences already in fenceList.
	 */
	private HashMap<String, GeoFence> fenceMap = new HashMap<String, GeoFence>();//存放已绘制围栏的HASH
	private int Markcount = 0;


	/**
	 * 接收围栏状态广播
	 * 根据进入、停留或离开围栏的状态更新签到按钮
	 */
	private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
		// Turns a fence event into a handler message: events 1 and 3 (entered, staying) give what
		// 2 and light the button, while 2, 4 and unknown events keep the default 3 and grey it
		// out. Example: event 2 leaves what at 3, so sign_btn_inout becomes false. The text built
		// into obj is not read by handler for these codes.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
				Bundle bundle = intent.getExtras();
				String customId = bundle.getString("customId");
				String fenceId = bundle.getString("fenceid");
				//event标识的是当前的围栏状态
				int event = bundle.getInt("event");
				StringBuffer sb = new StringBuffer();
				int what = 3;
				switch (event) {
					case 1://进入围栏
						sb.append("进入围栏 ");
						what  = 2;
						break;
					case 2://离开围栏
						sb.append("离开围栏 ");
						break;
					case 3://停留在围栏内
						sb.append("停留在围栏内 ");
						what  = 2;
						break;
					case 4://定位失败
						sb.append("定位失败");
						break;
					default:
						break;
				}
				// A location-failure event carries no fence to name, so ids are appended only for
				// the other events.
				if(event!= 4){
					if (!TextUtils.isEmpty(customId)) {
						sb.append(" customId: " + customId);
					}
					sb.append(" fenceId: " + fenceId);
				}
				// The handler field is created during activity construction on the main thread, so
				// the button update below runs on that thread whatever thread sent the broadcast.
				Message msg = Message.obtain();
				msg.obj = sb.toString();
				msg.what = what;
				handler.sendMessage(msg);
			}
		}
	};
	/**
	 * 已创建的围栏列表，用以在地图中绘制围栏
	 */
	List<GeoFence> fenceList = new ArrayList<GeoFence>();
	Object lock = new Object();
	/**
	 * 处理围栏创建结果及围栏状态
	 * 0：绘制围栏；1：创建失败；2：在围栏内；3：不在围栏内
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Message codes: 0 draws newly created fences, 1 reports a creation error in arg1 and
		// disables signing, 2 enables signing, and 3 disables it.
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					int errNum = msg.arg1;
					sign_btn_in.setImageResource(R.drawable.btn_kaoqin);
					sign_btn_inout = false;
					Toast.makeText(HSignMapActivity.this, "添加围栏失败 " + errNum,
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					drawFence2Map();
					break;
				case 2:
					sign_btn_in.setImageResource(R.drawable.btn_kaoqin1);
					sign_btn_inout = true;
					break;
				case 3:
					sign_btn_in.setImageResource(R.drawable.btn_kaoqin);
					sign_btn_inout = false;
					break;
			}
		}
	};

	/*处理定位结果*/
	Handler mHandler = new Handler() {

		// dispatchMessage is overridden directly, so messages never reach handleMessage. Code 1
		// carries an AMapLocation from onLocationChanged, and the string getLocationStr returns is
		// discarded.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				//定位成功
				case 1:
					AMapLocation location = (AMapLocation) msg.obj;
					getLocationStr(location);
					break;
				case 3:
					Log.i("local",msg.obj.toString());
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signmap);
		// The fence client must exist before initMap configures it and before any fix can lead to
		// getResult adding fences.
		mGeoFenceClient = new GeoFenceClient(getApplicationContext());
		Abase.setContext(this);
		/**
		 * 初始化参数变量
		 */
		init();
		// afterViews writes into views that init looks up, so init must run first.
		afterViews();

		/**
		 * 初始化地图变量
		 */
		map = findViewById(R.id.map);
		// The MapView must receive onCreate before initMap calls getMap on it.
		map.onCreate(savedInstanceState);
		initMap();
	}

	/**
	 * 初始化地图
	 */
	private void initMap(){
		// Only the first call creates aMap, moves the camera to a fixed starting point at zoom 15
		// and installs this activity as location source.
		if (aMap == null) {
			aMap = map.getMap();
			// 将指定经纬度定位到地图中心
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(new LatLng(30.246449, 120.037052), 15.0f));
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
		mUiSettings.setZoomControlsEnabled(false);//是否允许显示缩放按钮
		aMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位,默认是flase
		// The receiver also listens for connectivity changes, but onReceive acts only on the fence
		// action.
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(GEOFENCE_BROADCAST_ACTION);
		registerReceiver(mGeoFenceReceiver, filter);
		// The pending intent is created with the same action the receiver filters on, so fence
		// status broadcasts arrive at mGeoFenceReceiver.
		mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
		mGeoFenceClient.setGeoFenceListener(this);
		mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
	}
	/**设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this activity as location source makes the map call activate and deactivate
		// to start and stop fixes.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}
	/**
	 * 按照多边形 方式添加围栏
	 * @param customId
	 * @param points
	 */
	protected void addPloygonFence(String customId, double[][] points) {
		// Each row of points is [longitude, latitude]; for example {120.1, 30.2} becomes a DPoint
		// with latitude 30.2 and longitude 120.1. The result arrives later in
		// onGeoFenceCreateFinished.
		List<DPoint> pointList = new ArrayList<DPoint>();
		DPoint dPoint;
		for (int i = 0; i < points.length; i++) {
			dPoint = new DPoint();
			dPoint.setLatitude(points[i][1]);
			dPoint.setLongitude(points[i][0]);
			pointList.add(dPoint);
		}
		mGeoFenceClient.addGeoFence(pointList, customId);
	}

	/**
	 * 按照圆形 方式添加围栏
	 * @param x（经度）
	 * @param y（纬度）
	 * @param r（半径）
	 * @param customId
	 */
	protected void addPloygonFenceRadio(double x, double y, float r, String customId) {
		// DPoint takes latitude first, so y is passed before x.
		DPoint centerPoint = new DPoint(y, x);
		mGeoFenceClient.addGeoFence(centerPoint, r, customId);
	}

	/**
	 * 定义创建电子围栏回掉函数
	 */
	@Override
	public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList,
										 int errorCode, String customId) {
		// Runs once for each addGeoFence call. On success, new fences join fenceList without
		// duplicates and message 0 triggers drawing; on failure, arg1 carries the error code for
		// the toast.
		Message msg = Message.obtain();
		if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
			//geoFenceList是已经添加的围栏列表
			for (GeoFence fence : geoFenceList) {
				if(!fenceList.contains(fence))
					fenceList.add(fence);
			}
			msg.obj =customId;
			msg.what = 0;
		} else {
			msg.arg1 = errorCode;
			msg.what = 1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 在地图上绘制围栏
	 * @param fence
	 */
	private void drawFence(GeoFence fence) {
		// Round and POI fences draw as circles and district and polygon fences as polygons; any
		// exception from drawCircle is caught and that fence is simply not drawn.
		switch (fence.getType()) {
			case GeoFence.TYPE_ROUND:
			case GeoFence.TYPE_AMAPPOI:
				try {
					drawCircle(fence);
				} catch (Exception e) {
				}

				break;
			case GeoFence.TYPE_DISTRICT:
			case GeoFence.TYPE_POLYGON:
				drawPolygon(fence);
				break;

			default:
				break;
		}
	}

	/**
	 * 绘制圆形围栏
	 * @param fence
	 * @throws InterruptedException
	 */
	private void drawCircle(GeoFence fence) throws InterruptedException {
		// Only the centre goes into boundsBuilder, not points on the circle's edge.
		LatLng center = new LatLng(fence.getCenter().getLatitude(), fence.getCenter().getLongitude());
		aMap.addCircle(new CircleOptions().center(center).radius(fence.getRadius())
				.strokeColor(this.getResources().getColor(R.color.contacts_gree))
				.fillColor(Color.argb(35, 87, 184, 70))
				.strokeWidth(1));
		boundsBuilder.include(center);
	}

	/**
	 * 绘制多边形围栏
	 * @param fence
	 */
	private void drawPolygon(GeoFence fence) {
		PolygonOptions polygonOption;
		List<List<DPoint>> pointList = fence.getPointList();
		// A fence without vertices draws nothing.
		if (pointList == null || pointList.isEmpty()) {
			return;
		}
		// Each vertex list becomes its own polygon, and every vertex is added to boundsBuilder.
		for (List<DPoint> subList : pointList) {
			List<LatLng> lst = new ArrayList<LatLng>();
			polygonOption = new PolygonOptions();
			for (DPoint point : subList) {
				lst.add(new LatLng(point.getLatitude(), point.getLongitude()));
				boundsBuilder.include(new LatLng(point.getLatitude(), point
						.getLongitude()));
			}
			polygonOption.addAll(lst);
			polygonOption.strokeColor(this.getResources().getColor(R.color.contacts_gree)).strokeWidth(1)
					.fillColor(Color.argb(35, 87, 184, 70));
			aMap.addPolygon(polygonOption);
		}
	}


	void drawFence2Map() {
		// Draws only once fenceList holds as many fences as polygonList has entries, so nothing
		// appears until every fence from the server exists. Example: with three server polygons,
		// the first two callbacks draw nothing and the third draws all three.
		if (fenceList!=null && !fenceList.isEmpty() && fenceList.size() == polygonList.size()) {
			for (GeoFence fence : fenceList) {
				if (fenceMap.containsKey(fence.getFenceId()))
					continue;
				drawFence(fence);
				fenceMap.put(fence.getFenceId(), fence);
			}

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Signing stays off after a resume until a new fence event reports the device inside.
		map.onResume();//地图资源加载
		sign_btn_in.setImageResource(R.drawable.btn_kaoqin);
		sign_btn_inout = false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		map.onPause();//地图资源释放
		// Tears down the location client; a fresh one is built the next time activate runs.
		this.deactivate();
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView keeps its own state, so it must get the bundle too.
		map.onSaveInstanceState(outState);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Without gh no location is requested and the map listener is not kept.
		if(gh==null)
			return;
		mListener = listener;
		// Repeated activation reuses the running client. The new one uses high accuracy, rejects
		// mock locations, prefers GPS when that provider is on and asks for a fix every 5000 ms.
		if (onceClient == null) {
			onceClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			onceClient.setLocationListener(this);
			//不允许模拟位置
			mLocationOption.setMockEnable(false);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			if(isGPSOpen()){
				mLocationOption.setGpsFirst(true);
			}
			mLocationOption.setInterval(5000l);
			//设置定位参数
			onceClient.setLocationOption(mLocationOption);
			// 每隔固定时间发起一次定位请求，在合适时间调用stopLocation()方法来取消定位请求
			onceClient.startLocation();
		}
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate(){
		// Safe to call with no client, which happens when onDestroy follows onPause.
		mListener = null;
		if (onceClient != null) {
			onceClient.stopLocation();
			onceClient.onDestroy();
		}
		onceClient = null;
	}
	/**
	 * 注解设置首次加载样式
	 */
	protected void init() {
		// finish() only schedules closing, so the view lookups and listeners below still run when
		// gh is null.
		initGH();
		if(gh==null){
			finish();
		}
		sign_name = findViewById(R.id.sign_name);
		sign_time = findViewById(R.id.sign_time);
		home_news_title = findViewById(R.id.home_news_title);
		sign_btn_in = findViewById(R.id.sign_btn_in);
		sign_date2 = findViewById(R.id.sign_date2);
		sign_num = findViewById(R.id.sign_num);
		map = findViewById(R.id.map);
		sign_date = findViewById(R.id.sign_date);
		// Views may be missing from the layout, so listeners are attached only when found.
		if(sign_btn_in !=null) {
			sign_btn_in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sign_btn_in();
				}
			});
		}
		mCheckSwithcButton = findViewById(R.id.mCheckSwithcButton);
		if(mCheckSwithcButton!=null) {
			mCheckSwithcButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							doCheckSwithcButton(isChecked);
						}
					});
		}
		user_land  = findViewById(R.id.user_land);
		// Empty lists mark that no server data has arrived yet; getLocationStr and getLocation
		// load data only while polygonList is empty.
		polygonList = new ArrayList<Polygon>();
		deviceslist = new ArrayList<SignDeviceModel>();
	}

	/**
	 * 滑动按钮事件
	 */
	private void doCheckSwithcButton(boolean isChecked) {
		// The label changes at once, before the server answers.
		if(isChecked){
			user_land  .setText("已开启考勤提醒");
		}else{
			user_land  .setText("请开启考勤提醒");
		}
		doChangeKqtx(isChecked);
	}

	/**
	 * 修改考勤提醒状态
	 * @param isChecked
	 */
	private void doChangeKqtx(boolean isChecked) {
		// Sends kqtx as "1" when on and "0" when off, with gh under ygbm and request code
		// SGE00046. A success changes nothing further; a failure flag shows the message that
		// Constant.errorCode maps to the returned error code.
		if (!getLibApplication().checkNetWork()) {
			Toast.makeText(HSignMapActivity.this, getString(R.string.not_network),
					Toast.LENGTH_SHORT).show();
		} else {
			String kqtx = "0";
			if(isChecked){
				kqtx = "1";
			}
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("ygbm", gh);
			dataMap.put("kqtx", kqtx);
			String requestJson = HttpTools.getRequestJson(dataMap, "SGE00046", "Android");
			Log.i("ReqJson-Contacts", requestJson);
			RequestParams params = new RequestParams();
			params.addBodyParameter("content", requestJson);
			AHttp http = new AHttp();
			http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:9106/app/api", params,
					new RequestCallBack<String>() {
						@SuppressWarnings({ "unused", "static-access" })
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.i("requstSuc,reply: " + responseInfo.result);
							if (!StringUtils.isEmpty(responseInfo.result)) {
								Response reco = JSON.parseObject(responseInfo.result, Response.class);
								if (reco.getHeader().getSuccflag()==1) {
									return ;
								}else{
									T.ShortToast(Constant.errorCode.get(reco.getHeader().getErrorcode()));
									return;
								}
							} else {
								T.ShortToast(getResources().getString(
										R.string.netError));
								return;
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.i(error.getExceptionCode() + ":" + msg);
							T.ShortToast(getResources().getString(
									R.string.httpError));
						}
					});
		}
	}
	/**
	 * 获取当前登录人信息
	 */
	public void initGH() {
		 // Takes gh and ygxm from the stored login model and falls back to getGH when the login
		 // name is empty. A found value is written back as ygbm, and a new model is built when
		 // none exists. Whenever nothing is found, gh becomes "", and without a stored model ygxm
		 // is always "".
		 loginModel = getLibApplication().getLoginModel();
		if (loginModel != null) {
			gh = loginModel.getLoginName();
			ygxm = loginModel.getYgxm();
			if (StringUtils.isEmpty(gh)) {
				gh = getGH();
				if (StringUtils.isEmpty(gh)) {
					gh = "";
				}else{
					loginModel.setYgbm(gh);
					// The token is replaced by getToken only when the model already carries a
					// non-empty token.
					if (!StringUtils.isEmpty(loginModel.getToken()))
						loginModel.setToken(getToken());
					getLibApplication().setLoginModel(loginModel);
				}
			}
		}else{
			gh = getGH();
			if (StringUtils.isEmpty(gh)) {
				gh = "";
			}else{
				loginModel = new LoginModel();
				loginModel.setYgbm(gh);
				if (!StringUtils.isEmpty(getToken()))
					loginModel.setToken(getToken());
				getLibApplication().setLoginModel(loginModel);
			}
			ygxm = "";
		}
	}


	/**
	 * 销毁定位对象
	 */
	private void DestroyOnceClient() {
		onceClient.stopLocation();
		onceClient.onDestroy();
		onceClient = null;
	}

	public void afterViews() {
		// Date, weekday and time stay hidden until timeVisible shows a sign time.
		home_news_title.setText(getResources().getString(R.string.sign_kq));
		sign_name.setText(ygxm);
		sign_date.setVisibility(View.GONE);
		sign_date2.setVisibility(View.GONE);
		sign_time.setVisibility(View.GONE);
	}

	/**
	 * 功能：判断GPS是否打开
	 * @return
	 */
	private boolean isGPSOpen(){
		// The result makes activate ask for GPS-first fixes.
		LocationManager locationManager
				= (LocationManager) this.getBaseContext().getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.i("local",gps+":isGPSOpen");
		 return gps;
	}
	/**
	 * Mock detection uses isFromMockProvider on API 18 and above; older versions treat any
	 * ALLOW_MOCK_LOCATION setting other than "0" as mock. GPS fixes have no city code here, so
	 * they go through getLocation; other fixes use their own city code. Loading happens only while
	 * polygonList is empty, so once fences arrive, later fixes just build the text.
	 */
	public String getLocationStr(AMapLocation location) {
		if (null == location) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			isMock=location.isFromMockProvider();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE){
			isMock = !Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
		}

		StringBuffer sb = new StringBuffer();
		if (location.getErrorCode() == 0) {
			if(location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
				getLocation(location.getLongitude(), location.getLatitude());
			}else{
				if(polygonList.size()<=0) {
					loadData("http://203.0.113.10:9106/app/api", location.getCityCode(), location.getLatitude(), location.getLongitude());
				}
				sb.append(location.getAddress());
			}
		} else {
			sb.append(getResources().getString(R.string.sign_failed)+location.getLocationDetail());
		}
		return sb.toString();
	}

	/**
	 * gps定位时通过逆地理编码获取城市编码并加载围栏
	 * @param
	 */
	private String getLocation(final double longitude,final double latitude){
		// The request runs on a new thread because Android forbids network access on the main
		// thread. The city code is cut out of the raw response text: start is the index of
		// citycode":" (11 characters) and end is the next quote after it. Example: for
		// "citycode":"0123", the substring from start+11 to end is 0123.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try{
					String urls = "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_WEB_KEY&location="+
							URLEncoder.encode(longitude+","+latitude)+"&radius=&extensions=all&extensions=base&batch=false";
					Log.i("local",urls);
					URL url = new URL(urls);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					InputStream in = connection.getInputStream();

					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
					int start,end;
					Log.i("local", response.toString());
					String citycode = "";
                    if((start = response.toString().indexOf("citycode\":\""))<(end = response.toString().indexOf("\"", start+11))) {
						citycode = response.substring(start + 11, end);
					}
					Log.i("local", start + ": end "+end+":"+ citycode);
					if(!StringUtils.isBlank(citycode)&&polygonList.size()<=0) {
						loadData("http://203.0.113.10:9106/app/api",citycode, latitude, longitude);
					}
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
		// Always returns null; results reach the map only through loadData.
		return null;
	}
	@Override
	protected void onStop() {
		// Stops fixes but keeps the client, which onPause or onDestroy destroys.
		super.onStop();
		if(null != onceClient){
			Log.i("local","stop sign");
			onceClient.stopLocation();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes every fence, unregisters the receiver registered in initMap and releases the
		// location client.
		super.onDestroy();
		map.onDestroy();
		//移除地理围栏

		if (mGeoFenceClient != null) {
			mGeoFenceClient.removeGeoFence();
		}
		unregisterReceiver(mGeoFenceReceiver);
		this.deactivate();
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Passes good fixes to the map's location dot and to mHandler for processing; failed fixes
		// are only logged.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				Message message = mHandler.obtainMessage();
				message.obj = amapLocation;
				message.what = 1;
				mHandler.sendMessage(message);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr",errText);
			}
		}
	}
	/**
	 * 加载签到信息
	 */
	private void loadData(String url,String citycode, double latitude, double longitude) {
		// Without a network connection only a toast appears, and a later fix will try again
		// because polygonList is still empty.
		if (!getLibApplication().checkNetWork()) {
			Toast.makeText(HSignMapActivity.this, getString(R.string.not_network),
					Toast.LENGTH_SHORT).show();
		} else {
			loadNewList(url, citycode, latitude, longitude);
		}
	}

	/**
	 * 请求围栏及签到数据
	 * @param url
	 */
	public void loadNewList(String url,String citycode,final  double latitude, final double longitude) {
		// Posts gh and citycode with request code SGE00006. On success, the data part is
		// serialised back to JSON and parsed as a SignResponse in getResult, with the coordinates
		// passed through unchanged.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("gh", gh);
		dataMap.put("citycode", citycode);
		String requestJson = HttpTools.getRequestJson(dataMap,"SGE00006","Android");
		Log.i("ReqJson-Contacts", requestJson);

		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestJson);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:9106/app/api", params,
				new RequestCallBack<String>() {
					@SuppressWarnings({ "unused", "static-access" })
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response reco = JSON.parseObject(responseInfo.result, Response.class);
							if (reco.getHeader().getSuccflag()==1) {
								getResult(JSON.toJSONString(reco.getData()), latitude, longitude);
								return ;
							}else{
								T.ShortToast(Constant.errorCode.get(reco.getHeader().getErrorcode()));
								return;
							}
						} else {
							T.ShortToast(getResources().getString(
									R.string.netError));
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						T.ShortToast(getResources().getString(
								R.string.httpError));
					}
				});
	}

	/**
	 * 初始化地图数据
	 * @param result
	 */
	public void getResult(String result, double latitude, double longitude) {
		// Replacing polygonList with the server list stops further loads, as long as the list is
		// non-empty. kqtx sets the switch, with empty treated as "0", and the count and fence list
		// follow.
		SignResponse signResponse = JSON.parseObject(result, SignResponse.class);
		polygonList = signResponse.getPolygon();
		deviceslist = signResponse.getDevices();
		String kqtx = signResponse.getKqtx();
		mCheckSwithcButton.setEnabled(true);
		if(StringUtils.isEmpty(kqtx))
			kqtx= "0";
		if(kqtx.equals("1")){
			mCheckSwithcButton.setChecked(true);
			user_land  .setText("已开启考勤提醒");
		}else{
			user_land  .setText("请开启考勤提醒");
			mCheckSwithcButton.setChecked(false);
		}
		// An empty count becomes "0", and the stored last sign time is shown only when the count
		// is not zero.
		ssign_num = signResponse.getCheckInTimes();
		if(ssign_num==null||ssign_num.isEmpty())
			ssign_num ="0";
		if(!ssign_num.equals("0")) {
			share = getSharedPreferences("SignTime", Context.MODE_PRIVATE);
			String timetoday = share.getString("SignTime", "");
			if(!StringUtils.isEmpty(timetoday))
				timeVisible(timetoday);
		}
		sign_num.setText(ssign_num);

		LatLng latLng = new LatLng(latitude, longitude);
		String  []coords;
		// polygon "0" marks a circle whose zb is "lon,lat", with radius in its own field and
		// fenceid as customId. Anything else is a polygon whose zb is "lon,lat;lon,lat;...".
		// Example: "120.1,30.2;120.2,30.2;120.2,30.3" gives three rows of points. Polygons are all
		// added with customId "1".
		for (Polygon pg : polygonList) {
			float r;
			if(pg.getPolygon().equals("0")){
				coords = pg.getZb().split(",");
				r = Float.valueOf(pg.getRadius());
				addPloygonFenceRadio(Double.valueOf(coords[0]), Double.valueOf(coords[1]), r, ""+pg.getFenceid());
			}else{
				coords = pg.getZb().split(";");
				double points[][] = new double[coords.length][2];
				for(int i = 0;i<coords.length;i++){
					points[i][0]=Double.valueOf(coords[i].split(",")[0]);
					points[i][1]=Double.valueOf(coords[i].split(",")[1]);
				}
				addPloygonFence("1", points);

			}
		}

	}

	/************************** 打卡相关**************************************/
	public static boolean is_root() {
		// Reports root when su exists in either system directory; an exception leaves the result
		// false.
		boolean res = false;
		try {
			if ((!new File("/system/bin/su").exists())
					&& (!new File("/system/xbin/su").exists())) {
				res = false;
			} else {
				res = true;
			}
		} catch (Exception e) {

		}
		return res;
	}
	public boolean isAllowMockLocation(final Context context) {

		// When isMock is set, it shows a dialog that cannot be dismissed by back and whose button
		// opens developer settings; the caller stops when it returns true.
		if (isMock){
			AlertDialog.Builder builder    = new AlertDialog.Builder(context);
			builder.setMessage("定位失败，需要关闭【模拟定位】功能后才能使用手机考勤。");
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					context.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));

				}
			});
			builder.create().show();
		}
		return isMock;
	}
	/**
	 * 手机考勤按钮事件
	 */
	public void sign_btn_in() {
		// Checks run in order: mock location, su presence, being inside a fence, device id, then
		// binding. Any failing check ends the press without a request.
		if (isAllowMockLocation(HSignMapActivity.this))
			return;
		if (is_root()) {
			Toast.makeText(this, getResources().getString(
					R.string.sign_root), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!sign_btn_inout) {
			//未到签到范围
			return;
		}
		// Both branches leave deviceid equal to level_device, the computed hash, and it is saved
		// whenever the stored value was empty or different.
		deviceid = Constant.getDeviceIDName(this);
		String level_device = SystemUtils.getUniqueIdentificationCode(this);
		if (StringUtils.isEmpty(deviceid)) {
			if(deviceslist.size()<1){
				deviceid = SystemUtils.getUniqueIdentificationCode(this);
			}else{
				deviceid = level_device;
			}
			Constant.saveLocationUserDeviceId(this,deviceid);
		}else{
			if(!deviceid.equals(level_device)){
				deviceid =level_device;
				Constant.saveLocationUserDeviceId(this,deviceid);

			}
		}
		// No bound devices offers binding. One bound device signs if it matches and offers
		// rebinding if not. With several bound devices the phone must match one of them, otherwise
		// only an error toast is shown.
		int deviceCount = deviceslist.size();
		if(deviceCount<1){
			bindDialog(deviceid);
		}else{
			boolean bound  = false;
			if(deviceCount==1){
				if(!deviceslist.get(0).getDevice().equals(deviceid))
					bindDialog(deviceid);
				else
					GetSignSuccess(false);
			}else{
				for(SignDeviceModel m:deviceslist){
					if(m.getDevice().equals(deviceid)){
						bound=true;
						break;
					}
				}
				if(bound){
					GetSignSuccess(false);
				}else{
					Toast.makeText(this, getResources().getString(R.string.sign_bind_failed),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}


	}

	/**
	 * 绑定签到提示框
	 * @param device
	 */
	private void bindDialog(final String device) {
		AlertDialog.Builder builder    = new AlertDialog.Builder(HSignMapActivity.this);
		builder.setMessage(getResources().getString(
				R.string.sign_bind));
		builder.setTitle(getResources().getString(
				R.string.sign_point));
		builder.setPositiveButton(getResources().getString(R.string.date_confirmBt), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming adds the device locally and signs with the bind flag set; cancelling
				// does nothing.
				SignDeviceModel newDevice = new SignDeviceModel();
				newDevice.setDevice(device);
				deviceslist.add(newDevice);
				GetSignSuccess(true);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.date_cancelBt), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * 提交签到请求
	 */
	@SuppressLint("NewApi")
	private void GetSignSuccess(boolean needbindField) {
		// Without a network connection only a toast is shown and no request is sent.
		if (!getLibApplication().checkNetWork()) {
			Toast.makeText(HSignMapActivity.this, getString(R.string.not_network),
					Toast.LENGTH_SHORT).show();
		} else {

			loadSuccess("http://203.0.113.10:9106/app/api", needbindField);
		}
	}


	/**
	 * 获取版本号
	 * @return
	 */
	public String getVersionName() throws Exception {
	    // 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		// Sent with each sign request so the server receives the app version.
		return packInfo.versionName;
	}

	/**
	 * 提交签到数据
	 */
	private void loadSuccess(String url,boolean needbindField) {
			// Posts gh, did, the bind flag and the version with request code SGE00007; an empty
			// version becomes "err". The progress dialog opens before sending and closes on every
			// callback path. An exception before sending is only logged.
			try {
				String versionName = getVersionName();
				if(StringUtils.isEmpty(versionName))
					versionName = "err";
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("gh", gh);
				dataMap.put("did", deviceid);
				dataMap.put("sign",needbindField);
				dataMap.put("version",versionName);
				String requestJson = HttpTools.getRequestJson(dataMap,"SGE00007","Android");
				Log.i("ReqJson-Contacts", requestJson);

				RequestParams params = new RequestParams();
				params.addBodyParameter("content", requestJson);
				AHttp http = new AHttp();
				this.showProgressDialog();
				http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:9106/app/api", params,
						new RequestCallBack<String>() {
							@SuppressWarnings({ "unused", "static-access" })
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.i("requstSuc,reply: " + responseInfo.result);
								if (!StringUtils.isEmpty(responseInfo.result)) {
									Response reco = JSON.parseObject(responseInfo.result, Response.class);
									if (reco.getHeader().getSuccflag()==1) {
										getResultSucess(reco);
										dismissProgressDialog();
										return ;
									}else{
										T.ShortToast(Constant.errorCode.get(reco.getHeader().getErrorcode()));
										dismissProgressDialog();
										return;
									}
								} else {
									T.ShortToast(getResources().getString(
											R.string.netError));
									dismissProgressDialog();
									return;
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								LogUtils.i(error.getExceptionCode() + ":" + msg);
								dismissProgressDialog();
								T.ShortToast(getResources().getString(
										R.string.httpError));
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	private void getResultSucess(Response result) {
		 // The count increases locally, for example from "2" to "3". The header is re-parsed as
		 // SignHeadResponse to read trdate, which is shown and saved under the key SignTime, the
		 // key getResult reads.
		 ssign_num = (Integer.parseInt(ssign_num) + 1)+"";
		 sign_num.setText(ssign_num);
		String header = JSON.toJSONString(result.getHeader());
		SignHeadResponse signHeaderResponse = JSON.parseObject(header, SignHeadResponse.class);
		if(signHeaderResponse.getTrdate()!=null) {
			String timetoday = signHeaderResponse.getTrdate();
			timeVisible(timetoday);
			setCacheStrForever("SignTime",timetoday);
		}
	}
	private void timeVisible(String timetoday) {
		// The part before the first space fills the date and the part after it fills the time. If
		// parsing fails, the views become visible but keep their old text.
		sign_date.setVisibility(View.VISIBLE);
		sign_date2.setVisibility(View.VISIBLE);
		sign_time.setVisibility(View.VISIBLE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(timetoday);
			sign_date.setText(timetoday.split(" ")[0]);
			sign_date2.setText(GetWeekDay(date));
			sign_time.setText(timetoday.split(" ")[1]);
		} catch (ParseException e) {
		}
	}

	/**
	 * 是星期几
	 *
	 * @param date
	 * @return
	 */
	private String GetWeekDay(Date date) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weeks.
		// Example: Wednesday is 4, giving index 3 and 星期三.
		String[] weeks = { "星期日", "星期一", "星期二", "星期三",
				"星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weeks[week];
	}
    public static class SystemUtils {
		/**
		 * Joins ANDROID_ID, a serial part, brand and model, then hashes the result. On Android Q
		 * and above the serial part is the Build.UNKNOWN constant, on O and above it comes from
		 * getSerial(), and on older versions from Build.SERIAL.
		 */
		public static String getUniqueIdentificationCode(FragmentActivity context) {
			String aid      = Settings.System.getString((context.getContentResolver()), Settings.System.ANDROID_ID);
			String unic     = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				unic = aid + Build.UNKNOWN + Build.BRAND + Build.MODEL;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				unic = aid + Build.getSerial() + Build.BRAND + Build.MODEL;
			}else{
				unic = aid + Build.SERIAL + Build.BRAND + Build.MODEL;
			}

			return toMD5(unic);
		}

		/**
		 * Every digest byte becomes two lowercase hex digits, so 0x0a gives "0a". The 16-byte MD5
		 * gives 32 characters, and characters 8 to 23 form the 16-character id.
		 */
		private static String toMD5(String after_toMD5) {
			MessageDigest  digest = null;
			try {
				digest = MessageDigest.getInstance   ("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			byte[]         result = digest.digest(after_toMD5.getBytes());
			StringBuilder  sb     = new StringBuilder();
			for (int i     = 0; i < result.length; i++) {
				// 转换为16进制
				String hex = Integer.toHexString(result[i] & 0xFF);
				if (hex.length() < 2) {
					sb.append     (0);
				}
				sb.append(hex);
			}
			String   afters        = sb.toString();
			int      startIndex    = 8;
			int      endIndex      = 24;
			String   parsingToMD5s = afters.substring(startIndex, endIndex);
			return   parsingToMD5s;
		}
	}
}
