/*
 * Shows a map screen that locates the device with the AMap location client, shows the resolved
 * address, and submits a sign-in for a day-plan entry. onCreate sets up the views through init.
 * onResume then builds the map and registers this activity as its LocationSource, so the map calls
 * activate to start locating, and onPause calls deactivate to stop it. Each successful fix goes
 * from onLocationChanged to mHandler, which updates signin, the coordinates and location_succ; a
 * GPS fix also starts a background reverse-geocode request that posts its address back with what
 * 3. Tapping the sign-in image crops a screen capture and uploads it, along with the plan fields,
 * as a multipart POST.
 */
package com.erp.hongyar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.FBGridAdapter;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Receives fixes from onceClient as an AMapLocationListener, and serves as the map's
 * LocationSource so the my-location layer drives when locating starts and stops.
 */
public class HDayPlanMapActivity extends BaseActivity implements AMapLocationListener, LocationSource {

    protected TextView home_news_title;
    private Calendar cal;
    private UiSettings mUiSettings;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient onceClient = null;
    private AMapLocationClientOption mLocationOption;
    /**
     * Recomputed by getLocationStr on every fix and read by isAllowMockLocation when the user
     * taps, so it reflects the most recent fix.
     */
    private boolean isMock = false; //判断是否开启模拟定位功能
    /**
     * Boxed so it stays null until the first fix; it is sent in the request exactly as stored.
     */
    private Double signin_longitude; //签到经度
    private Double signin_latitude;  //签到纬度
    /**
     * Address text for the upload, set by handler case 1 only when non-empty and overwritten by
     * the reverse-geocode thread.
     */
    private String signin;
    protected String gh;
    protected String ygxm;
    private String ygbm;
    /**
     * Screen width in pixels from initWidth, used as the crop width of the captured bitmap.
     */
    private int width;
    private int height;
    protected MapView map; //地图窗口：
    protected TextView location; //定位信息： 
    protected ImageView imagelogin; //签到： 
    protected RelativeLayout layout_;
    protected EditText txtBT;
    protected TextView txtDate;
    protected TextView txtTime;
    protected GridView dayplan_noScrollgridview; //图片：
    protected LinearLayout kh_layout; //客户信息
    protected RelativeLayout loca_layout;

    // 标识是否成功定位
    private boolean location_succ = false;
    /**
     * Taken from the intent extra "DayPlanModel"; null means a new entry, and a non-empty signin
     * latitude means the entry is already signed in.
     */
    protected HDayPlanModel model;

    protected FBGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hdayplanmap);
        super.onCreate(savedInstanceState);
        // init must run before afterViews because afterViews writes to home_news_title, which init
        // looks up in the layout set above.
        init();
        initWidth();
        afterViews();
        map = findViewById(R.id.map);
        // The MapView needs the saved state before onResume calls map.onResume and initMap calls
        // getMap.
        map.onCreate(savedInstanceState);



        imagelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in order: no fix yet, an upload in flight, already signed in,
                // mock location (which also shows a dialog), then a rooted device (which shows a
                // toast).
                if (!location_succ) return; //如果位置信息没有获取成功，则不处理
                if (doubleC) return;
                if (model != null && model.getSignin_latitude() != null && model.getSignin_latitude().length() > 0)
                    return; // 如果是已经签到的就返回
                if (isAllowMockLocation(HDayPlanMapActivity.this)) //判断是否开启了模拟定位
                    return;   //模拟定位则不提交
                if (is_root()) {
                    Toast.makeText(HDayPlanMapActivity.this, getResources().getString(R.string.sign_root), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays true until the upload's success or failure callback clears it, so repeated
                // taps are ignored while a request is pending.
                doubleC = true;
                View decorView = getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                // The crop begins just below layout_ and takes the map plus the location row plus
                // 20 px; for example, pivotY 50 and height 100 start it at y 150, and a map 800 px
                // tall with a 120 px row gives a height of 940. createBitmap throws
                // IllegalArgumentException if this region extends past the drawing cache.
                int pivotY = (int) layout_.getPivotY();
                int layoutHeight = layout_.getHeight();
                Bitmap bmp = Bitmap.createBitmap(decorView.getDrawingCache(), 0, pivotY + layoutHeight, width, map.getHeight()+loca_layout.getHeight()+20);
                decorView.destroyDrawingCache();

                initpull(bmp);
            }

            @SuppressWarnings("deprecation")
            private void initpull(Bitmap bitmap) {
                // This local map shadows the MapView field, so inside initpull the name refers to
                // the request fields.
                Map<String, Object> map = new HashMap<>();

                if (model != null) {
                    map.put("content", model.getContent());
                    map.put("allday", model.getAllday());
                    map.put("khdm", model.getKhdm());
                    map.put("kh_lb", model.getKh_lb());
                    map.put("operatorid", model.getOperatorid());
                    map.put("operatorname", model.getOperatorname());
                    map.put("kh_lxr", model.getKh_lxr());
                    map.put("kh_lxdh", model.getKh_lxdh());
                }
                if (model != null) {
                    map.put("levelType",model.getLevelType());
                    map.put("jobType",model.getJobType());
                    map.put("jobRemark",model.getJobRemark());
                    map.put("projectId",model.getProjectId());
                }

                // With no model, a logid of 0 is sent; otherwise the model's own logid is used.
                map.put("logid", model == null ? 0 : model.getLogid());
                map.put("userid", loginModel.getYgbm());
                map.put("title", txtBT.getText().toString());
                map.put("action", 1);
                map.put("logdate", txtDate.getText().toString()); //纪录日期
                map.put("logtime", txtTime.getText().toString());//纪录时间
                map.put("signin_longitude", signin_longitude);
                map.put("signin_latitude", signin_latitude);
                map.put("signin", signin);
                if (model != null)
                    map.put("type", model.getType()); //类型：
                map.put("label", 1); //标注：
                if (model != null)
                    map.put("imageid", model.getImageid());
                // HttpTools wraps the field map together with the code "SGE00025" into the JSON
                // string that is posted as the content parameter.
                String jsonstr = HttpTools.getRequestJson(map, "SGE00025", "Anroid");
                Log.i("ReqJson", jsonstr);
                // 创建请求参数类对象
                RequestParams params = new RequestParams();
                // 添加参数
                params.addBodyParameter("content", jsonstr);
                // The capture is written to a fixed file, test.jpg, in the app's files directory
                // as a JPEG at quality 40, replacing the previous capture on each tap.
                File f = new File(getFilesDir(), "test.jpg");
                FileOutputStream os;
                try {
                    os = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, os);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

                // The file is attached as file_ with fileType image; if the write above failed,
                // whatever file is already at that path gets sent.
                params.addBodyParameter("file_", new File(f.getAbsolutePath()));//添加照片需要这一个过程
                params.addBodyParameter("fileType", "image");
                AHttp http = new AHttp();
                // 发送服务请求
                http.send(HttpRequest.HttpMethod.POST,
                        "http://203.0.113.10:9106/app/api",
                        params, new RequestCallBack<String>() {
                            // 请求成功回调函数
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // 返回的结果
                                String reply = responseInfo.result;
                                Log.i("requstSuc", "reply: " + reply);
                                // 判断操作结果

                                if (!StringUtils.isEmpty(reply)) {
                                    // Only a header succflag of 1 counts as success; it shows a
                                    // toast and closes the screen, while any other reply leaves
                                    // the user on the page so they can tap again.
                                    Response result = JSON.parseObject(reply, Response.class);
                                    if (result.getHeader().getSuccflag() == 1) {
                                        Toast.makeText(HDayPlanMapActivity.this, getResources().getString(R.string.dayplan_dk), Toast.LENGTH_SHORT).show();
                                        HDayPlanMapActivity.this.finish();
                                    }
                                }
                                doubleC = false;
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A failed request only clears the guard, so the user can tap
                                // again and nothing is shown.
                                doubleC = false;
                            }
                        });

            }
        });


    }


    //判断是否ROOT过
    public static boolean is_root() {
        // Reports root when su exists in either /system/bin or /system/xbin; if the check throws,
        // the result stays false.
        boolean res = false;
        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                res = false;
            } else {
                res = true;
            }
        } catch (Exception e) {

        }
        return res;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Reads the full display size, which the crop width in the click handler depends on.
     */
    private void initWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }


    public void afterViews() {

        home_news_title.setText(getResources().getString(R.string.dayplan_map_title));


    }

    // 防止重复提交签到
    private boolean doubleC = false;

    //初始化组件
    protected void init() {
        // loginModel supplies the userid sent with the sign-in.
        loginModel = getLibApplication().getLoginModel();


        home_news_title = findViewById(R.id.home_news_title);
        map = findViewById(R.id.map);
        location = findViewById(R.id.location);
        imagelogin = findViewById(R.id.imagelogin);
        layout_ = findViewById(R.id.layout_);
        txtBT = findViewById(R.id.txtBT);
        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
        kh_layout = findViewById(R.id.kh_layout);
        loca_layout = findViewById(R.id.loca_layout);

        Bundle pBundle = getIntent().getExtras();

        if (pBundle != null) {
            // For an entry that is already signed in, this swaps the button image and locks the
            // title field.
            model = (HDayPlanModel) pBundle.getSerializable("DayPlanModel");
            if (model.getSignin_latitude() != null && model.getSignin_latitude().length() > 0) { //已经签到
                imagelogin.setImageResource(R.drawable.btn_kaoqin);
                txtBT.setEnabled(false);
            }
        }
        initGH();
    }

    /**
     * ygxm and ygbm are filled only when gh is non-blank, and become empty strings if there is no
     * login model. A new entry, where model is null, gets the current date and time here; an
     * existing entry has them filled by initInfo on resume instead.
     */
    public void initGH() {
        gh = getLibApplication().getGh();
        if (!StringUtils.isBlank(gh)) {
            // 得到登录信息
            loginModel = getLibApplication().getLoginModel();
            if (loginModel != null) {
                ygxm = loginModel.getYgxm();
                ygbm = loginModel.getYgbm();
            } else {
                ygxm = "";
                ygbm = "";
            }
        }

        if (model == null) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTimeInMillis(System.currentTimeMillis());
            setDay(c);
            setTime(c);
        }
    }

    public void setDay(Calendar cal) {
        String strDate = "";
        // The month and day are zero-padded to two digits by the yyyy-MM-dd pattern.
        strDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        txtDate.setText(strDate);

    }

    //设置时间
    protected void setTime(Calendar cal) {

        StringBuilder strTime = new StringBuilder();

        // Hour and minute are appended as plain integers, so 9 hours and 5 minutes is shown as
        // "9:5".
        strTime.append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
        strTime.append(cal.get(Calendar.MINUTE));
        txtTime.setText(strTime);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // map.onResume has to come before initMap. initMap re-registers this activity as the
        // LocationSource and enables the location layer, which makes the map call activate again
        // after onPause deactivated it.
        map.onResume();
        initMap();

        // Runs on every resume, so any title the user typed is replaced by the model's title when
        // they return to this screen.
        if (model != null) {
            initInfo();
        }


    }

    protected void initInfo() {
        txtBT.setText(model.getTitle()); //标题
        txtDate.setText(model.getLogdate()); //日期
        txtTime.setText(model.getLogtime()); //时间

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
        // Stops and releases the location client while the screen is in the background; the next
        // resume starts it again through initMap.
        deactivate();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // With gh null no client is started, so no fix ever arrives, location_succ stays false and
        // taps on the sign-in image do nothing.
        if (gh == null) return;
        mListener = listener;
        // A client is built only when none exists; deactivate nulls it, so each resume builds a
        // fresh one.
        if (onceClient == null) {
            onceClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听


            onceClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // GPS is preferred only if the GPS provider was enabled when locating started.
            if (isGPSOpen()) {
                mLocationOption.setGpsFirst(true);
            }

            // Requests a new fix about every 8 seconds, so signin and the coordinates keep
            // tracking the device while the screen is open.
            mLocationOption.setInterval(8000);
            onceClient.setLocationOption(mLocationOption);
            onceClient.startLocation();

        }
    }

    private boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.i("local", isOpen + ":isGPSOpen");
        return isOpen;

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first so that any callback arriving late is dropped by the null
        // check in onLocationChanged.
        mListener = null;
        if (onceClient != null) {
            onceClient.stopLocation();
            onceClient.onDestroy();
        }
        onceClient = null;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map object and the starting camera, at zoom 17, are set only once; the UI settings
        // and location source are reapplied on every resume.
        if (aMap == null) {
            aMap = map.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.246449, 120.037052), 17));
            mUiSettings = aMap.getUiSettings();
        }
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes with error code 0 reach the map's blue dot and the handler; a non-zero code
        // is only logged.
        if (mListener != null && location != null) {
            if (location != null
                    && location.getErrorCode() == 0) {

                mListener.onLocationChanged(location);// 显示系统小蓝点
                // mHandler is created together with the activity on the UI thread, so the view
                // updates in dispatchMessage run there.
                Message msg = mHandler.obtainMessage();
                msg.obj = location;
                msg.what = 1;
                mHandler.sendMessage(msg);


            } else {
                String errText = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
                Log.e("AmapErr", errText);

            }
        }
    }


    //处理定位信息
    Handler mHandler = new Handler() {
        // Handles what 1, a location fix, and what 3, an address from reverse geocoding; other
        // codes are ignored.
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                //定位结果
                case 1:
                    AMapLocation location = (AMapLocation) msg.obj;
                    // For a GPS fix, getLocationStr returns an empty string, so signin keeps its
                    // previous value and the label is blank until the what 3 message arrives.
                    String str = getLocationStr(location);
                    if (str != null && !str.isEmpty())
                        signin = str;
                    signin_longitude = location.getLongitude();
                    signin_latitude = location.getLatitude();
                    //显示定位信息
                    HDayPlanMapActivity.this.location.setText(str);
                    // Set after any successful fix, even one whose address text is empty, which is
                    // what allows the sign-in tap to proceed.
                    location_succ = true;
                    break;
                //逆地理编码得到的地址
                case 3:
                    HDayPlanMapActivity.this.location.setText(msg.obj.toString());
                    location_succ = true;
                    Log.i("local", msg.obj.toString());
                    break;
            }

        }
    };


    /**
     * Also refreshes isMock as a side effect. It returns null for a null location, an empty string
     * for a GPS fix (after starting reverse geocoding), the location's address for other
     * providers, and failure text with the location detail when the error code is non-zero.
     */
    public String getLocationStr(AMapLocation location) {

        if (null == location) {
            return null;
        }

        //判断是否开启模拟
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (location != null) {
                //判断API是否是4.3以上版本,4.3以上的才需要判断，其他默认是false,
                isMock = location.isFromMockProvider();
            }
        } else {
            String mockFlag = Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            // A secure setting value of "0" means mock locations are off; any other value marks
            // the fix as mock.
            if (!mockFlag.equals("0")) {
                isMock = true;
            } else {
                isMock = false;
            }
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
        if (location.getErrorCode() == 0) {
            // Only GPS fixes go through reverse geocoding, because the address used for other
            // providers comes straight from the fix.
            if (location.getProvider().equalsIgnoreCase(
                    LocationManager.GPS_PROVIDER)
                    ) {
                signin_longitude = location.getLongitude();
                signin_latitude = location.getLatitude();
                // GPS定位时通过逆地理编码获取地址
                getLocation(location.getLongitude(), location.getLatitude());

            } else {


                sb.append(location.getAddress());

            }
        } else {
            //定位失败
            sb.append(getResources().getString(R.string.sign_failed) + location.getLocationDetail());

        }
        return sb.toString();
    }


    //判断是否开启了模拟位置
    public boolean isAllowMockLocation(final Context context) {
        // Shows a dialog that cannot be cancelled and whose button opens developer settings, then
        // returns the flag so the caller can abandon the sign-in.
        if (isMock) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("定位失败，需要关闭【模拟定位】功能后才能使用。");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    context.startActivity(intent);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        return isMock;
    }


    /**
     * Does its work on a new thread and returns null straight away; the address reaches the UI
     * later as a what 3 message.
     */
    private String getLocation(final double longitude, final double latitude) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;

                try {
                    // The location is sent as "longitude,latitude" with the comma URL-encoded,
                    // together with a 20 m radius.
                    String urlStr = "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location="
                            + URLEncoder.encode(longitude + "," + latitude)
                            + "&radius=20&extensions=all&extensions=base&batch=false";
                    Log.i("local", "regeo location: " + longitude + "," + latitude);
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    Message message = new Message();
                    message.what = 3;
                    Log.i("local", response.toString());
                    // Values are pulled out by searching the raw text rather than parsing JSON;
                    // for example, a response containing "formatted_address":"X Road" yields X
                    // Road, which ends at the next quote.
                    String strstart = "citycode\":\"";
                    int indexStart = response.toString().indexOf(strstart);
                    String strEnd = "\"";
                    int indexEnd = response.toString().indexOf(strEnd, indexStart + strstart.length());
                    String citycode = response.substring(indexStart + strstart.length(), indexEnd);
                    String strstart2 = "formatted_address\":\"";
                    // If a marker is missing, indexOf returns -1 and the offsets are not
                    // meaningful; any exception from the extraction is caught below, so no message
                    // is sent and the label keeps its previous text.
                    int indexStart2 = response.toString().indexOf(strstart2);
                    String strEnd2 = "\"";
                    int indexEnd2 = response.toString().indexOf(strEnd2, indexStart2 + strstart2.length());
                    String formatted_address = response.substring(indexStart2 + strstart2.length(), indexEnd2);
                    Log.i("local", formatted_address);
                    // signin is set directly on this thread, so an upload can use the geocoded
                    // address even before the handler updates the label.
                    signin = formatted_address;
                    message.obj = formatted_address;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is closed whether the request succeeded or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        thread.start();
        return null;
    }

}
