/*
 * Keeps one attached view and offers helpers that read device and app state through that view's
 * Context: notification-listener access, version name, a device identifier and a batch
 * runtime-permission request. attachView must run before any instance method that calls getView(),
 * because those methods use the view without a null check, and detachView clears it again. The
 * static helpers take a Context directly and need no attached view. GetDeviceId and
 * insertDummyLocationWrapper cast the view's Context to an activity type, so the view must be
 * backed by one.
 */
package com.erp.hongyar.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.PresenterInterface.MainViewInterface;
import com.erp.hongyar.activity.HSignMapActivity;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * V is the concrete view type, and attachView replaces any view held before.
 */
public class MainPresenter<V extends MainViewInterface> {

    private V mView;
    /**
     * Request code sent with the batch permission request in insertDummyLocationWrapper, so the
     * results callback sees this value.
     */
    private final static int MY_PERMISSION_ACCESS_COARSE_LOCATION = 11;
    private final static int MY_PERMISSION_ACCESS_FINE_LOCATION = 12;

    public void attachView(V view){
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached(){
        return mView != null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Parses params.toString() as a JSON object; null input or text that fails to parse gives a
     * new empty JSONObject instead of an exception, e.g. the string {"a":1} gives {a:1} while abc
     * gives {}.
     */
    public JSONObject paramsJSONObjectFilter(Object params){
        JSONObject json = new JSONObject();

        if(params == null) return json;
         else {
            try{
                return JSONObject.parseObject(params.toString());
            } catch (Exception e){
                return json;
            }
        }
    }

    /**
     * 判断程序是否拥有监听通知信息权限
     */
    public boolean isEnabled() {
        String pkgName = getView().getContext().getPackageName();
        // The secure setting lists enabled notification listeners as flattened component names
        // joined by ':', and a missing or empty setting falls through to false.
        final String flat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE ? Settings.Secure.getString(getView().getContext().getContentResolver(), "enabled_notification_listeners") : null;
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that don't parse give null and are skipped; a match on package name
                // alone counts, so any listener service of this app makes the result true.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取当前版本号
     */
    public String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = getView().getContext().getPackageManager();
        //getPackageName()是当前应用的包名，0表示不请求额外信息
        PackageInfo packInfo = packageManager.getPackageInfo(getView().getContext().getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 检查是否开启了模拟位置，开启时提示去开发者选项关闭
     */
    public static boolean isAllowMockLocation(final Context context) {
        boolean isMock;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Reads the developer setting for mock locations, where a missing value defaults to 0,
            // meaning off.
            isMock = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        } else {
            isMock = false;
        }

        // The dialog can't be dismissed by back or outside taps, and its only button opens
        // developer options; the method returns true at once without waiting for the user.
        if (isMock) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("定位失败，需要关闭【允许模拟位置】功能后才能使用。");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    context.startActivity(intent);
                }
            });
            builder.create().show();
            return true;
        }
        return false;
    }

    /**
     * 打开定位设置界面
     */
    public static void goToOpenGps(Context context) {
        Intent gpsIntent = new Intent();
        // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        gpsIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        context.startActivity(gpsIntent);
    }

    /**
     * 获取gps是否开启
     */
    public static boolean getGpsStatus(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks the GPS provider only, so network location being on doesn't make this true.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 获取设备标识
     */
    public String GetDeviceId(){

        // The stored ID from Constant wins; the generated code is used only when that is empty.
        String deviceId = Constant.getDeviceIDName(getView().getContext());
        if (StringUtils.isEmpty(deviceId)){
            deviceId = HSignMapActivity.SystemUtils.getUniqueIdentificationCode((FragmentActivity) getView().getContext());
        }
        return deviceId;
    }

    /**
     * Full set asked for together by insertDummyLocationWrapper; order here is the order in the
     * request.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA ,
            Manifest.permission.READ_CONTACTS ,
            Manifest.permission.WRITE_CONTACTS ,
            Manifest.permission.GET_ACCOUNTS ,
            Manifest.permission.ACCESS_FINE_LOCATION ,
            Manifest.permission.ACCESS_COARSE_LOCATION ,
            Manifest.permission.SYSTEM_ALERT_WINDOW ,
            Manifest.permission.RECORD_AUDIO ,
            Manifest.permission.READ_PHONE_STATE ,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 申请尚未授予的运行时权限
     */
    public void insertDummyLocationWrapper() {
        // Runtime permissions exist only from API 23 (M); below that there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        //配置权限，先检查一遍，再提示
            List<String> permissionList = new ArrayList<>();

            // Collects only ungranted permissions, so the prompt asks just for what is missing and
            // no request is made when all are granted.
            for(String permission : permissions) {
                if (getView().getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    permissionList.add(permission);
            }


            if (permissionList.size() > 0) {//有权限没有通过，需要申请
                // All missing permissions go out in one request under the coarse-location request
                // code, and the cast needs the view's Context to be an Activity.
                ActivityCompat.requestPermissions((Activity)getView().getContext(), permissionList.toArray(new String[permissionList.size()]), MY_PERMISSION_ACCESS_COARSE_LOCATION);
            }
    }
}
