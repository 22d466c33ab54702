/*
 * Backs the user tab: it inflates its layout, wires taps for login, logout, messages, about,
 * share, a code scan and two web pages, and shows the login state taken from the application's
 * LoginModel. The field gh holds the login name and gates several actions: while it is blank those
 * taps open the login screen instead. A switch saves "1" or "0" under USERCACHAUTO in the "Login"
 * SharedPreferences, and logType, read from that key in afterViews, decides in onStop whether the
 * HUserData cache is removed. loadVersion posts version, gh and device id to a server and, when
 * the reply asks for an update, shows a non-cancelable dialog that starts an update service. Scan
 * results come back through onActivityResult and open in the web view activity.
 */
package com.erp.hongyar.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.hongyar.R;
import com.erp.hongyar.activity.AboutsActivity;
import com.erp.hongyar.activity.BaseActivity;
import com.erp.hongyar.activity.LoginActivity;
import com.erp.hongyar.activity.MainActivity;
import com.erp.hongyar.activity.MyMsgActivity;
import com.erp.hongyar.activity.ShouHouWebViewActivity;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.UpdateModel;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.CheckSwitchButton;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class FragmentUser extends BaseFragment {
	private View contentView_;
	/**
	 * Static, so it is shared by all instances; each onViewChanged call reassigns it to the newest
	 * view's switch.
	 */
	public static CheckSwitchButton mCheckSwithcButton;
	protected String name;
	protected String gh;
	protected Context context;
	protected TextView mymsg_usertv;
	/**
	 * Only a starting value; afterViews overwrites it with the stored preference or "1".
	 */
	protected String logType = "-1";
	protected SharedPreferences share;
	protected Button user_btn_quit;
	protected Button user_btn_login;
	protected View user_news_rl, user_ctxf_rl, user_about_rl,
			user_share_rl;
	protected View user_ll_view, rela_mbrw;
	protected LoginModel loginModel;
	/**
	 * Written by mustToUpdate and read by the dialog's button listener when it is tapped, so a
	 * later call replaces the path a pending dialog uses.
	 */
	public String path_2;// 存放路径
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewer = null;
		// The base class may already supply a view; the layout is inflated only when it returns
		// null.
		if ((viewer = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			viewer = inflater.inflate(R.layout.fragment_user, container, false);
		}
		// Binds views and listeners, then runs afterViews, so preferences and the user name reload
		// every time a view is created.
		onViewChanged(viewer);
		return viewer;
	}
	protected ImageButton sm_btn;
	public void onViewChanged(View view) {
		contentView_ = view;
		mCheckSwithcButton = contentView_
				.findViewById(R.id.mCheckSwithcButton);
		mymsg_usertv = contentView_.findViewById(R.id.mymsg_usertv);
		user_btn_quit = contentView_.findViewById(R.id.user_btn_quit);
		user_btn_login = contentView_
				.findViewById(R.id.user_btn_login);
		user_news_rl = contentView_.findViewById(R.id.user_news_rl);
		user_ctxf_rl = contentView_.findViewById(R.id.user_ctxf_rl);
		rela_mbrw = contentView_.findViewById(R.id.rela_mbrw);
		sm_btn =contentView_.findViewById(R.id.sm_btn);
		sm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login name the scan is replaced by the login screen; otherwise the
				// scan runs with request code 1, which onActivityResult matches.
				if(StringUtils.isBlank(gh)){
					((BaseActivity)getActivity()).openDefaultActivityNotClose(LoginActivity.class);
				}else {
					ScanUtil.startScan(activity, SCANNIN_GREQUEST_CODE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
				}
			}
		});
		user_ll_view = contentView_
				.findViewById(R.id.user_ll_view);
		user_about_rl = contentView_
				.findViewById(R.id.user_about_rl);
		user_share_rl = contentView_
				.findViewById(R.id.user_share_rl);
		// Each optional row is wired only if the layout contains it, so a layout lacking one does
		// not throw here.
		if (rela_mbrw != null) {
			rela_mbrw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(StringUtils.isBlank(gh)){
						((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity.class);
					}else {
						rela_mbrw();
					}
				}
			});
		}
		if (user_btn_login != null) {
			user_btn_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user_btn_login();
				}
			});
		}
		if (user_btn_quit != null) {
			user_btn_quit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user_btn_quit();
				}
			});
		}
		if (user_news_rl != null) {
			user_news_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user_news_rl();
				}
			});
		}
		if (user_ctxf_rl != null) {
			user_ctxf_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user_ctxf_rl();
				}
			});
		}
		if (user_about_rl != null) {
			user_about_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user_about_rl();
				}
			});
		}
		if (user_share_rl != null) {
			user_share_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showShare();
				}
			});
		}
		if (mCheckSwithcButton != null)
			mCheckSwithcButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							mCheckSwithcButton(isChecked);
						}
					});
		afterViews();
	}

	public void afterViews() {
		context = getMyActivity().getApplicationContext();
		// These strings feed showShare: title is the chooser and subject text, and text plus url
		// form the shared body.
		text = "示例应用是一款服务于示例公司的内部员工，并为之提供资讯，欢迎下载!";
		imageurl = "http://erp.example/erp/resources/app/img/app_icon.png";
		title = "示例应用APP下载";
		url = "http://erp.example:9106/appdownload";
		share = getMyActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
		// Returns an empty string when the key has never been saved.
		logType = share.getString("USERCACHAUTO","");
		// First run (nothing stored): the switch is checked and logType becomes "1", and the
		// method returns before initUserName; onResume still loads the name afterwards.
		if (StringUtils.isBlank(logType)) {
			logType = "1";
			mCheckSwithcButton.setChecked(true);
			return;
		} else if (logType.equals("1")) {
			mCheckSwithcButton.setChecked(true);
		}
		initUserName();

	}

	/**
	 * Sets gh from the application's LoginModel, or to "" when there is none; a blank gh shows the
	 * not-logged-in string, otherwise the model's display name.
	 */
	public void initUserName() {
		loginModel = activity.getLibApplication().getLoginModel();
		if(loginModel!=null){
			 gh = loginModel.getLoginName();
		}else {
			 gh = "";
		}
		if (StringUtils.isBlank(gh)) {
			mymsg_usertv.setText(getMyActivity().getResources().getString(
					R.string.common_wdl));
		} else {
			name = loginModel.getName();
			mymsg_usertv.setText(name);
		}
	}
	public static boolean isAllowMockLocation(final Context context)
	{
		// The secure setting defaults to 0 when absent, so the result is true only when mock
		// locations are enabled on the device.
		boolean canMockPosition = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) && (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0);
		if(canMockPosition){
			AlertDialog.Builder builder =new AlertDialog.Builder(context);
			builder.setMessage("定位失败，需要关闭【允许模拟位置】功能后才能使用。");
			builder.setTitle("提示");
			builder.setCancelable(false);
			// The dialog cannot be dismissed except through this button, which opens the developer
			// settings screen.
			builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog,int which) {
                 context.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                }
               });
			builder.create().show();
		}
		return canMockPosition;
	}
	/**
	 * 获取设备唯一标识符
	 */
	private String GetDeviceId()
	{
		TelephonyManager tm =(TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		// Reading the device id needs the READ_PHONE_STATE permission.
		return tm.getDeviceId();

	}
	public String getVersionName() throws Exception {
		PackageManager packageManager = getActivity().getPackageManager();
		// The package name comes from the user_about_bb string resource; an unknown name throws
		// NameNotFoundException to the caller.
		PackageInfo packInfo = packageManager.getPackageInfo(getResources().getString(R.string.user_about_bb), 0);
		return packInfo.versionName;
	}
 	public void loadVersion(String	url){
		// Kept as the reported version when the lookup in getVersionName throws.
		String version="1.0.0";
		try {
			version = getVersionName();
		} catch (Exception e) {
		}
		isAllowMockLocation(getActivity());
		Map<String, Object> map = new HashMap<String, Object>();
 		map.put("version", version);
		map.put("gh",gh);  //用户名
   		map.put("did", GetDeviceId());

 		// HttpTools wraps the map with service code SGE00010 and the "Android" client tag; the
 		// result is sent as the form field "content".
 		String requestJson = HttpTools.getRequestJson(map,"SGE00010","Android");
		Log.i("ReqJson",requestJson);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestJson);
		new AHttp().send(HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						T.ShortToast(getResources().getString(R.string.httpError));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("requstSuc","reply: "+responseInfo.result);
						if(!StringUtils.isEmpty(responseInfo.result)){
							Response<UpdateModel> response = JSON.parseObject(responseInfo.result,Response.class);
							// A succflag of 1 means success: the data part is turned back into
							// JSON and parsed as UpdateModel in getResult; any other flag looks up
							// the error code's message in Constant.errorCode.
							if(response.getHeader().getSuccflag() == 1){
								FragmentUser.this.getResult(JSON.toJSONString(response.getData()));
							}else{
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}
						}else{
							// An empty body is reported as a network error rather than parsed.
							T.ShortToast(getResources().getString(R.string.netError));
						}

					}
				});
	}
	public void getResult(String json) {

		UpdateModel update = JSON.parseObject(json, UpdateModel.class);
		String path = update.getPath();
		// No dialog appears unless the server sets needUpdate; when it does, the forced variant
		// (type 2) is requested.
		if (update.isNeedUpdate()) {
			showupdateDialog(2, path);
		}
	}
	/**
	 * 提示更新弹框
	 *
	 * @param type  更新标识 1---普通更新，2---强制更新
	 * @param url   下载地址
	 */

	public void showupdateDialog(final int type ,String url) {
		// Only type 2 shows anything; for type 1 this method does nothing.
		if (type == 2) {
			mustToUpdate(url);
		}
	}
	public void mustToUpdate(String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage("检测到重大更新");
		builder.setTitle("提示");
		builder.setCancelable(false);
		Uri uri = Uri.parse(url);
		path_2 = url;
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {

					// The only button, on a non-cancelable dialog: it starts UpdateService with
					// the stored download path and the app name resource id as its title.
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								getActivity(),
								com.erp.hongyar.service.UpdateService.class);
						intent.putExtra("path", path_2);
						intent.putExtra("titleId", R.string.myapp_name);
						getActivity().startService(intent);
					}
				});

		builder.create().show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// initUserName sets gh from the LoginModel, but the next line replaces it with the
		// application's own gh, and that value drives the button visibility.
		initUserName();
		gh= activity.getLibApplication().getGh();
		if(StringUtils.isBlank(gh)){
			user_btn_quit.setVisibility(View.GONE);
			user_btn_login.setVisibility(View.VISIBLE);
			// When logged out, the indicator image held statically by MainActivity is hidden as
			// well.
			MainActivity.fragment_indicator_hideimg.setVisibility(View.GONE);
		}else {
			user_btn_quit.setVisibility(View.VISIBLE);
			user_btn_login.setVisibility(View.GONE);
		}

	}

	public void user_news_rl() {
		((BaseActivity) getActivity())
				.openDefaultActivityForLogin(MyMsgActivity.class);
	}

	public void user_ctxf_rl() {
		if(StringUtils.isBlank(gh)){
			((BaseActivity)getActivity()).openDefaultActivityNotClose(LoginActivity.class);
		}else {
			Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
			// The login token is passed to the page as the access_token query parameter.
			intent.putExtra("url", "http://dev.erp.example/rest/oapi/stxfjl?access_token="+loginModel.getToken());
			startActivity(intent);
		}

	}

	@Override
	public void onStop() {
		// Only logType "1" keeps HUserData; because logType is read in afterViews, toggling the
		// switch takes effect here only after the view is created again.
		if (!logType.equals("1")) {
			((BaseActivity) getActivity()).removeCache("HUserData");
		}
		super.onStop();
	}

	/**
	 * commit writes synchronously, so the value is stored before this returns.
	 */
	public void SaveData(String string) {
		SharedPreferences.Editor editor = share.edit();// 取得编辑器
		editor.putString("USERCACHAUTO", string);// 信息输入
		editor.commit();// 保存信息
	}

	/**
	 * 记住密码开关
	 * 
	 * @param isChecked
	 */
	public void mCheckSwithcButton(boolean isChecked) {
		if (isChecked) {
			SaveData("1");
		} else {
			SaveData("0");
		}
	}

	public void user_about_rl() {
		((BaseActivity) getActivity())
				.openDefaultActivityNotClose(AboutsActivity.class);
	}

	/**
	 * Stores the name and password under their own keys in the same "Login" preferences; logout
	 * calls this with empty strings.
	 */
	public void SaveData(String name,String PassWord) {// 保存密码
		SharedPreferences.Editor editor = share.edit();// 取得编辑器
		editor.putString("name", name);
		editor.putString("password", PassWord);// 信息输入
		editor.commit();// 保存信息
	}

	/**
	 * Logout swaps the buttons, drops the cached user data and saved credentials, clears the
	 * LoginModel and password in the application, refreshes the name and unbinds the push account.
	 */
	public void user_btn_quit() {

		user_btn_quit.setVisibility(View.GONE);
		user_btn_login.setVisibility(View.VISIBLE);
		getMyActivity().removeCache("HUserData");
		SaveData("","");
		activity.getLibApplication().setLoginModel(null);
		activity.getLibApplication().setPassword("");
		 MainActivity.fragment_indicator_hideimg.setVisibility(View.GONE);
		// Runs after the LoginModel is cleared, so gh becomes "" and the not-logged-in text is
		// shown.
		initUserName();
		// 解绑移动推送账号
		PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
			@Override
			public void onSuccess(String response) {

			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
			}
		});
		T.ShortToast("已退出系统");
	}

	public void rela_mbrw() {
		Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
		// The login name is passed to the page as the ygbm query parameter.
		intent.putExtra("url", "http://dev.erp.example/hywork/gwork/gwork.html?ygbm="+gh);
		startActivity(intent);
	}
	public void user_btn_login() {
		((BaseActivity) getActivity())
				.openDefaultActivityNotClose(LoginActivity.class);
		// The hosting activity is finished right after the login screen is opened.
		activity.finish();
	}
	private void showShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Example: the body is the text field, a newline, then the download url.
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		startActivity(Intent.createChooser(intent, title));
	}
	/**
	 * Matched against requestCode in onActivityResult to pick out scan results.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	protected String imageurl;
	protected String title;
	protected String text;
	protected String url;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked first; only RESULT_OK results with the scan request code are
		// handled, and everything else is only logged.
		switch (resultCode) {
			case MainActivity.RESULT_OK:
				if (requestCode == SCANNIN_GREQUEST_CODE) {
					if(data == null) {
						return;
					}
					//获取扫描结果信息
					Object obj = data.getParcelableExtra(ScanUtil.RESULT);
					// Only a non-empty decoded value is opened, passed to the web view activity as
					// its url.
					if (obj instanceof HmsScan) {
						if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
							String scanUrl = ((HmsScan) obj).getOriginalValue();
							Intent intent = new Intent(getActivity(), ShouHouWebViewActivity.class);
							intent.putExtra("url", scanUrl);
							startActivity(intent);
						}
					}
				}
				break;
			default:
				Log.e("xd", "requestCode = " + requestCode);
				Log.e("xd", "resultCode = " + resultCode);
				Log.e("xd", "data = " + data);
				break;
		}
	}

}
