/*
 * Creates or edits a channel customer (distributor) record. The form holds a parent customer,
 * cooperating products, contact, address, amounts, a date and two photos: one door photo and one
 * in-store photo. onCreate loads the region tree and, when the intent carries xh, the existing
 * record. A shared counter closes the progress dialog once both loads have answered. The photos
 * live in the static Bimp lists shared with the grid adapters, filled by the camera, the album
 * pickers or a server URL. Submitting runs a fixed chain: upAlbumPic uploads the in-store photo,
 * upMTAlbumPic then uploads the door photo, saveFXSInfo posts the form, and afterwards server
 * files the record no longer uses are deleted.
 */
package com.erp.hongyar.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.DayPlanMTPicAdapter;
import com.erp.hongyar.adapter.FBGridAdapter;
import com.erp.hongyar.model.CityModel;
import com.erp.hongyar.model.CitySubModel;
import com.erp.hongyar.model.DistrictModel;
import com.erp.hongyar.model.HDayPlanHzcpModel;
import com.erp.hongyar.model.HDayPlanKHXXModel;
import com.erp.hongyar.model.HDayPlanPicReModel;
import com.erp.hongyar.model.HDayPlanXLModel;
import com.erp.hongyar.model.ImageItemModel;
import com.erp.hongyar.model.response.CityResponse;
import com.erp.hongyar.model.response.HDayPlanPicRetResponse;
import com.erp.hongyar.model.response.HDayPlanQDInfoResponse;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.PhotoUtils.AlbumStorageDirFactory;
import com.erp.hongyar.utils.PhotoUtils.BaseAlbumDirFactory;
import com.erp.hongyar.utils.PhotoUtils.Bimp;
import com.erp.hongyar.utils.PhotoUtils.FroyoAlbumDirFactory;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.MyDefineGridView;
import com.erp.hongyar.view.wheelview.DateUtil;
import com.erp.hongyar.view.wheelview.WheelPopupWindowUtil;
import com.erp.hongyar.view.wheelview.WheelPopupWindowUtil.PopupCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onActivityResult dispatches on the request codes used with startActivityForResult: 0 for the
 * contact picker, 1 for the camera, 2 for the product list and 12 for the parent customer search.
 */
public class HDayPlanCutomeQDActivity extends BaseActivity {
	
	// activity中所有控件的声明
	private TextView filter_title;
	private TextView customer_id;
	private TextView customer_name;
	private EditText jygm;
	private TextView hzcp;
	private TextView schzsj;
	private EditText khjc;
	private EditText khmc;
	private EditText spjhe;
	private EditText remark;
	private Spinner dayplan_xsdlx;
	private EditText lxr;
	private EditText tel;
	private TextView addr;
	private EditText detailaddr;
	private MyDefineGridView dw_photo_gridview;
	private MyDefineGridView dnphoto_gridview;
	private Button filter_button;
	// 门头照片
	private DayPlanMTPicAdapter dwGridAdapter;
	// 店内照片
	private FBGridAdapter dnGridAdapter;
	private WheelPopupWindowUtil popupWindowUtil;
	/**
	 * Selected cooperation products. getQDInfo appends to this list, the product picker result
	 * replaces it, and submit serializes it to JSON as the xl parameter.
	 */
	protected List<HDayPlanHzcpModel> xzHzcp = new ArrayList<HDayPlanHzcpModel>();
	/**
	 * getQDInfo or the search result (request 12) sets this code. The product picker refuses to
	 * open while it is empty, because the code is passed to that picker as khdm.
	 */
	private String sjkhdm;//上级经销商客户代码
	// 省份列表
	private List<DistrictModel> mProvinceDatas;
	// 城市列表
	private Map<String, List<DistrictModel>> mCitisDatasMap;
	// 县区对应关系
	private Map<String, List<DistrictModel>> mDistrictDatasMap;
	/**
	 * Code of the chosen area, sent as ty20. The area popup receives it as the current selection
	 * and overwrites it on confirm.
	 */
	private String districtID = "";
	// 图片标记
	private String Mt_picName = "";
	private String Dn_picName = "";
	/**
	 * True when the door photo grid was tapped last and false for the in-store grid. It routes the
	 * album button and setPic to the matching Bimp list.
	 */
	private Boolean Mt_flg = true;
	
	// 图片操作部分
	protected AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	private RelativeLayout feedback_pop_parent;
	private LinearLayout feedback_ll_popup;
	private Button item_popupwindows_cancel;
	private Button item_popupwindows_camera;
	private Button item_popupwindows_Photo;
	private String mCurrentPhotoPath;
	private ImageView tel_btn;

	/**
	 * One-based spinner position kept as text: position 0 gives "1" and position 2 gives "3".
	 */
	private String xsdlx = "1";
	// 序号
	protected String xh = "0";
	
	private enum PIC_FLG {
		MT_PIC, DN_flg
	}
	// 图片名称定义
	protected String mt_picName = "";
	/**
	 * mt_picName and dn_picName keep the photo names loaded with the existing record. saveFXSInfo
	 * compares them with Mt_picName/Dn_picName to decide which server files to delete.
	 */
	protected String dn_picName = "";
	private String MTPicName;
	private String DNPicName;
	// 合作产品 id
	private String hzcpids;
	// 设备宽高度
	protected int width;
	protected int height;
	// 已完成的加载请求计数，用于关闭进度框
	private int disprogress = 1;

	/**
	 * The dialog opened here stays up until the load callbacks close it. A blank xh means a new
	 * record: xh becomes "0" and only the region load runs. loadQDInfo starts before onViewChanged
	 * binds the views and adapters, so getQDInfo relies on its response arriving after onCreate
	 * returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dayplancustom_qd);
		showProgressDialog();
		// 读取城市基础数据
		loadCityInfo();
		xh = getIntent().getStringExtra("xh");
		if(StringUtils.isBlank(xh))
		{
			xh = "0";
		}
		else
		{
			loadQDInfo(xh);
		}
		// 自定义变量初始化
		onViewChanged();
		// 活动信息初始化
		initGH();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels; 

		// Chooses the directory helper by API level. getAlbumDir asks this helper for the folder
		// where camera shots are written.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}
	}
	/**
	 * 渠道信息的读取
	 * @param xh 流水号
	 */
	public void loadQDInfo(String xh) {
		// Sends the record number as baxh inside the JSON envelope built by HttpTools with the
		// code SGE00042, posted as the single content field.
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("baxh", xh);
		String reqJsonStr = HttpTools.getRequestJson(bizParams, "SGE00042",
				"Anroid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", reqJsonStr);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST,"http://203.0.113.1:9106/app/api", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						Log.i("HDayPlayCustonQD", "requstSuc"
								+ ",reply: " + responseInfo.result);
						// The dialog is shown again here and is closed below only when this is the
						// second load to finish.
						showProgressDialog();
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							// succflag 1 means success. Otherwise the header's errorcode is looked
							// up in Constant.errorCode for the toast text.
							if (response.getHeader().getSuccflag() == 1) {
								getQDInfo(JSON.toJSONString(response.getData()));
							} else {
								Toast.makeText(
										HDayPlanCutomeQDActivity.this,
										Constant.errorCode.get(response
												.getHeader().getErrorcode()),
										Toast.LENGTH_SHORT).show();
								
							}
						} else {
							Toast.makeText(HDayPlanCutomeQDActivity.this,
									getResources().getString(R.string.netError),
									Toast.LENGTH_SHORT).show();
						}
						// disprogress starts at 1, and this callback and the region callback share
						// it. Whichever load finishes first sees 1 and raises it to 2; the second
						// sees 2 and closes the dialog. Failures count the same as successes, so
						// one failed load still lets the dialog close.
						if(disprogress >= 2){
							dismissProgressDialog();
						}else{
							disprogress++;
						}
						
					}
					
					// Fills the form from the loaded record. Response.getData() is turned back
					// into JSON and parsed as HDayPlanQDInfoResponse to get a typed object.
					private void getQDInfo(String jsonStr) {
						HDayPlanQDInfoResponse qdinfo = JSON.parseObject(jsonStr, HDayPlanQDInfoResponse.class);
						
						// 显示合作产品系列
						List<HDayPlanXLModel> xlmodel;
						xlmodel = qdinfo.getXl();
						StringBuilder hzcpListName= new StringBuilder();
						StringBuilder hzcpListId = new StringBuilder();
						
						// Builds comma-joined names for the display and ids for hzcpids, and
						// mirrors each series into xzHzcp. Series named A and B give "A,B". xzHzcp
						// is appended to, not cleared first.
						for(HDayPlanXLModel dayplanXlmodel:xlmodel){
							if (hzcpListName.length() > 0) {
								hzcpListName.append(",");
							}
							hzcpListName.append(dayplanXlmodel.getTjz5mc());
							if (hzcpListId.length() > 0) {
								hzcpListId.append(",");
							}
							hzcpListId.append(dayplanXlmodel.getTjz5());

							HDayPlanHzcpModel hzcpModel = new HDayPlanHzcpModel();
							hzcpModel.setTjz5(dayplanXlmodel.getTjz5());
							hzcpModel.setTjz5mc(dayplanXlmodel.getTjz5mc());
							xzHzcp.add(hzcpModel);
						}
						hzcpids = hzcpListId.toString();
						hzcp.setText(hzcpListName.toString());

						HDayPlanKHXXModel khxxmodel;
						khxxmodel = qdinfo.getKhxx();
						sjkhdm = khxxmodel.getTy17();//上级经销商客户代码
						customer_id.setText(sjkhdm);
						// If the parent customer name can't be read, only customer_name stays
						// unchanged. The exception is swallowed so the rest of the form still
						// fills.
						try{
							String sjkhmc;
							sjkhmc = khxxmodel.getKhmc().toString();
							customer_name.setText(sjkhmc);
						} catch (Exception e) {

						}
						khjc.setText(khxxmodel.getGjz());
						khmc.setText(khxxmodel.getMc());
						jygm.setText(khxxmodel.getYjspjh().toString());
						schzsj.setText(khxxmodel.getSchzsj());
						spjhe.setText(khxxmodel.getJymsw().toString());
						// xsdlx is one-based on the server and the spinner is zero-based, so "2"
						// selects position 1; onItemSelected reverses the mapping.
						dayplan_xsdlx.setSelection(Integer.parseInt(khxxmodel
								.getXsdlx()) - 1);
						tel.setText(khxxmodel.getLxfs());
						lxr.setText(khxxmodel.getLxr());
						detailaddr.setText(khxxmodel.getTy2());
						addr.setText(khxxmodel.getDqmc());
						districtID = khxxmodel.getTy20();
						remark.setText(khxxmodel.getBz());
						
						// Both photos are shown from the server by URL. Each shared Bimp list gets
						// one empty ImageItemModel with its count set to 1, which satisfies the
						// non-empty checks in upAlbumPic.
						ImageItemModel mtItem = new ImageItemModel();
						ImageItemModel dnItem = new ImageItemModel();
						mt_picName = khxxmodel.getFj1();
						dn_picName = khxxmodel.getFj2();
						String dwurl = "http://203.0.113.1:9106/ftp/download?ftpPath=wenj/fxs&fileName="+mt_picName;
						String dnurl = "http://203.0.113.1:9106/ftp/download?ftpPath=wenj/fxs&fileName="+dn_picName;

						// 门头图片 设定
						Bimp.dayplanhzcpBitmap_mt.clear();
						Bimp.dayplanhzcpBitmap_mt.add(mtItem);
						Bimp.mt_max = 1;
						dwGridAdapter.useUrlImage(dwurl);
						// 店内图片 设定
						Bimp.tempSelectBitmap.clear();
						Bimp.tempSelectBitmap.add(dnItem);
						Bimp.max = 1;
						dnGridAdapter.useUrlImage(dnurl);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						LogUtils.i(error.getExceptionCode() + ":" + msg);
						Toast.makeText(HDayPlanCutomeQDActivity.this,
								getResources().getString(R.string.httpError),
								Toast.LENGTH_SHORT).show();
						
						if(disprogress >= 2){
							dismissProgressDialog();
						}else{
							disprogress++;
						}
						
					}
				});
	}
	/**
	 * 上传图片
	 * @param flg
	 * @param jsonXLid
	 */
	// ftpPath 存放在FTP服务器上的路劲 例：user/test
	private void upAlbumPic(PIC_FLG flg, String jsonXLid) {
		// First step of the submit chain. Both photo counts must be above 0. The in-store photo is
		// uploaded and its saved name is stored before upMTAlbumPic uploads the door photo and
		// finally calls saveFXSInfo.
		RequestParams params = new RequestParams();
		params.addBodyParameter("ftpPath", "wenj/fxs");
		if (Bimp.mt_max <= 0) {
			Toast.makeText(this, "门头照片不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if(Bimp.max <= 0)
		{
			Toast.makeText(this, "店内照片不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		/**
		 * 店内照片
		 */
		if (Bimp.max > 0) {
			// 获取店内图片
			String dnpicPath = Bimp.tempSelectBitmap.get(0).getImagePath();
			File dnfile;
			try {
				Bitmap bitmap = Bimp.tempSelectBitmap.get(0).getBitmap();
				// The first in-store image is recompressed as JPEG at quality 40 into the app
				// cache under its original file name. That cached copy is what gets uploaded.
				dnfile = new File(getCacheDir(), new File(dnpicPath).getName());
				DNPicName = dnfile.getName();
				try {
					// 以40的质量压缩到缓存文件，原文件不变
					FileOutputStream fos = new FileOutputStream(dnfile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 添加文件
				params.addBodyParameter("file_1", new File(dnfile.getAbsolutePath()));
				params.addBodyParameter("fileType", "image");
			} catch (Exception e) {
				// If preparing the file throws, the upload is skipped. Dn_picName keeps the name
				// loaded with the record, and the chain continues with the door photo.
				Dn_picName = dn_picName;
				upMTAlbumPic(jsonXLid);
				return;
			}
		}
		AHttp http = new AHttp();
		// On error this callback closes the dialog. On success the dialog stays up until the
		// callback of the door photo upload closes it.
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:9106/ftp/upload?", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc" + ",reply: "
								+ responseInfo.result);
						showProgressDialog();
						if (!StringUtils.isEmpty(responseInfo.result)) {
							HDayPlanPicRetResponse response = JSON.parseObject(responseInfo.result,
									HDayPlanPicRetResponse.class);
							if (response.getHeader().getSuccflag() == 1) {
								// The server answers with a list of saved files, and the first
								// entry's saveName becomes the name later sent as fj2.
								Dn_picName = response.getData()
										.get(0).getSaveName();

								upMTAlbumPic(jsonXLid);
							} else {
								Toast.makeText(
										HDayPlanCutomeQDActivity.this,
										Constant.errorCode.get(response
												.getHeader().getErrorcode()),
										Toast.LENGTH_SHORT).show();
								dismissProgressDialog();
							}
						} else {
							Toast.makeText(HDayPlanCutomeQDActivity.this,
									getResources()
											.getString(R.string.netError),
									Toast.LENGTH_SHORT).show();
							dismissProgressDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						Toast.makeText(HDayPlanCutomeQDActivity.this,
								getResources().getString(R.string.httpError),
								Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}
				});

	}

	/**
	 * 门头照片 上传
	 * 
	 * @param jsonXLid
	 */
	// ftpPath 存放在FTP服务器上的路劲 例：user/test
	private void upMTAlbumPic(String jsonXLid) {
		// Second step, prepared the same way as the in-store photo but from the first entry of
		// Bimp.dayplanhzcpBitmap_mt. Its saved name goes to Mt_picName, which is sent as fj1.
		RequestParams params = new RequestParams();
		params.addBodyParameter("ftpPath", "wenj/fxs");
		if (Bimp.mt_max > 0) {
			// 获取门头图片
			String mtpicPath = Bimp.dayplanhzcpBitmap_mt.get(0).getImagePath();
			File mtfile;
			try {
				Bitmap bitmap = Bimp.dayplanhzcpBitmap_mt.get(0).getBitmap();
				mtfile = new File(getCacheDir(), new File(mtpicPath).getName());
				MTPicName = mtfile.getName();
				try {
					// 以40的质量压缩到缓存文件，原文件不变
					FileOutputStream fos = new FileOutputStream(mtfile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 添加文件
				params.addBodyParameter("file_1", new File(mtfile.getAbsolutePath()));
				params.addBodyParameter("fileType", "image");
				
			} catch (Exception e) {
				// If preparing the door photo fails, it keeps its loaded name and the form is
				// saved directly without an upload.
				Mt_picName = mt_picName;
				
				saveFXSInfo(jsonXLid);
				return;
			}
		}
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:9106/ftp/upload?", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc" + ",reply: "
								+ responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							HDayPlanPicRetResponse response = JSON.parseObject(responseInfo.result,
									HDayPlanPicRetResponse.class);
							if (response.getHeader().getSuccflag() == 1) {
								// saveFXSInfo is reached only when succflag is 1 and at least one
								// saved file comes back. The dialog is closed below in every case,
								// so the save itself runs without it.
								if(response.getData().size() > 0)
								{
									Mt_picName = response.getData()
											.get(0).getSaveName();
									getPicReturn(response.getData());
								}
							} else {
								Toast.makeText(
										HDayPlanCutomeQDActivity.this,
										Constant.errorCode.get(response
												.getHeader().getErrorcode()),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(HDayPlanCutomeQDActivity.this,
									getResources()
											.getString(R.string.netError),
									Toast.LENGTH_SHORT).show();
						}
						dismissProgressDialog();

					}
					private void getPicReturn(List<HDayPlanPicReModel> picReModel) {
						// 保存FXS信息
						saveFXSInfo(jsonXLid);
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						Toast.makeText(HDayPlanCutomeQDActivity.this,
								getResources().getString(R.string.httpError),
								Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}
				});

	}
	/**
	 * Deletes a file from the given FTP path. Only when the server reports succflag 1 does it go
	 * on to save the form with the given product JSON; a failure ends silently.
	 */
	private void deletFXSPic(String ftpPath, String fileName,
			final List<HDayPlanPicReModel> picReModel,final String jsonXLid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("ftpPath", ftpPath);
		params.addBodyParameter("fileName", fileName);
		AHttp httpUtils = new AHttp();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:9106/ftp/delete", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("requstSuc", "reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								// 保存FXS信息
								saveFXSInfo(jsonXLid);
								
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}
				});

	}

	/**
	 * 删除FXS图片
	 * 
	 * @param ftpPath
	 *            ： 存放在FTP服务器上的路劲 例：user/test
	 * @param fileName
	 *            ：上传后的图片名字 例：test.jpg
	 */
	private void deletFXSPic(String ftpPath, String fileName) {
		// Delete used to tidy photo files on the server. The reply is logged and otherwise
		// ignored.
		RequestParams params = new RequestParams();
		params.addBodyParameter("ftpPath", ftpPath);
		params.addBodyParameter("fileName", fileName);
		AHttp httpUtils = new AHttp();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:9106/ftp/delete", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("requstSuc", "reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {

							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}
				});

	}

	/**
	 * 保存渠道信息
	 * 
	 * @param groupXL
	 */
	private void saveFXSInfo(String groupXL) {
		// Posts the whole form with the code SGE00044. xh is "0" for a new record and the loaded
		// number otherwise. ywy comes from the login model set in initGH.
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("xh", xh);
		bizParams.put("gjz", khjc.getText().toString());
		bizParams.put("mc", khmc.getText().toString());
		bizParams.put("ty20", districtID);
		bizParams.put("dqmc", addr.getText().toString());

		bizParams.put("ty2", detailaddr.getText().toString());
		bizParams.put("lxr", lxr.getText().toString());
		bizParams.put("lxfs", tel.getText().toString());
		bizParams.put("ty17", customer_id.getText().toString());
		bizParams.put("ywy", loginModel.getYgbm());
		
		bizParams.put("fj1", Mt_picName);
		bizParams.put("fj2", Dn_picName);
		bizParams.put("xsdlx", xsdlx);
		String jygmval = jygm.getText().toString();
		// Blank numeric fields are sent as 0: "" becomes 0.0 and "12.5" becomes 12.5.
		bizParams.put("yjspjh", Float.parseFloat(StringUtils.isEmpty(jygmval)?"0":jygmval));
		String jymsw =spjhe.getText().toString();
		bizParams.put("jymsw", Float.parseFloat(StringUtils.isEmpty(jymsw)?"0":jymsw));
		bizParams.put("schzsj", schzsj.getText().toString());
		// 合作产品系列
		bizParams.put("xl", groupXL);
		bizParams.put("bz", remark.getText().toString());
		String reqJsonStr = HttpTools.getRequestJson(bizParams, "SGE00044",
				"Anroid");
		Log.i("SGE00044 ReqJson", reqJsonStr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", reqJsonStr);
		AHttp httputils = new AHttp();
		httputils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:9106/app/api", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("requstSuc", "reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							// After a successful save, replaced server photos are deleted. If the
							// loaded dn_picName differs from the saved Dn_picName, the old file
							// goes, while an unchanged photo keeps its file. The door photo is
							// handled the same way, then the activity closes.
							if (response.getHeader().getSuccflag() == 1) {
								// 更新删除FXS图片
								if (!StringUtils.isEmpty(dn_picName) && !dn_picName.equals(Dn_picName)) {
									deletFXSPic("wenj/fxs", dn_picName);
								}
								if (!StringUtils.isEmpty(mt_picName) && !mt_picName.equals(Mt_picName)) {
									deletFXSPic("wenj/fxs", mt_picName);
								}
								finish();
							} else {
								// When the save is rejected, newly uploaded files (names that
								// differ from the loaded ones) are deleted. The server then keeps
								// only the files the stored record still points to.
								if (!StringUtils.isEmpty(Dn_picName) && !Dn_picName.equals(dn_picName)) {
									deletFXSPic("wenj/fxs", Dn_picName);
								}
								if (!StringUtils.isEmpty(Mt_picName) && !Mt_picName.equals(mt_picName)) {
									deletFXSPic("wenj/fxs", Mt_picName);
								}
							}
						} else {
							// Same cleanup for an empty reply.
							if (!StringUtils.isEmpty(Dn_picName) && !Dn_picName.equals(dn_picName)) {
								deletFXSPic("wenj/fxs", Dn_picName);
							}
							if (!StringUtils.isEmpty(Mt_picName) && !Mt_picName.equals(mt_picName)) {
								deletFXSPic("wenj/fxs", Mt_picName);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Same cleanup when the request itself fails; no toast is shown on this
						// path.
						if (!StringUtils.isEmpty(Dn_picName) && !Dn_picName.equals(dn_picName)) {
							deletFXSPic("wenj/fxs", Dn_picName);
						}
						if (!StringUtils.isEmpty(Mt_picName) && !Mt_picName.equals(mt_picName)) {
							deletFXSPic("wenj/fxs", Mt_picName);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
				});
	}

	/**
	 * saveFXSInfo reads loginModel for the ywy field, so this must run before any submit.
	 */
	public void initGH() {
		loginModel = getLibApplication().getLoginModel();
	}

	private List<CityModel> cityList;

	/**
	 * 加载城市基础数据
	 */
	private void loadCityInfo() {
		// Fetches the region tree as a bare JSON array. It builds the three structures the area
		// popup reads: provinces, cities per province name, and districts per city name.
		AHttp http= new AHttp();
		http.send(HttpRequest.HttpMethod.GET,
				"http://cities.example:9106/app/web/getCitiesData",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc" + ",reply: "
								+ responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							// The raw array is wrapped in an envelope with data.list and a
							// succflag of "1". That lets it go through the same Response parsing
							// as the other services.
							String jsonresult = "{" + "\"data\":" + "{"
									+ "\"list\":" + responseInfo.result + "},"
									+ "\"header\":" + "{"
									+ "\"succflag\":\"1\"" + "}" + "}";
							Response<CityResponse> response = JSON.parseObject(jsonresult,
									Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								getListResult(JSON.toJSONString(response
										.getData()));

							} else {
								Toast.makeText(
										HDayPlanCutomeQDActivity.this,
										Constant.errorCode.get(response
												.getHeader().getErrorcode()),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(HDayPlanCutomeQDActivity.this,
									getResources()
											.getString(R.string.netError),
									Toast.LENGTH_SHORT).show();
						}
						
						// For a new record (xh blank or "0") this is the only load, so it closes
						// the dialog at once. Otherwise it shares the disprogress count with
						// loadQDInfo. onCreate has already set xh by the time this callback reads
						// it.
						if(disprogress >= 2 || (StringUtils.isEmpty(xh) || xh.equals("0"))){
							dismissProgressDialog();
						}else{
							disprogress++;
						}
					}

					public void getListResult(String str) {
						CityResponse cityResponse = JSON.parseObject(str,
								CityResponse.class);
						cityList = cityResponse.getList();
						if (cityList.isEmpty()) {
							cityList = new ArrayList<CityModel>();
						} else {
							for (CityModel city : cityList) {
							
								// 省份
								DistrictModel prv = new DistrictModel();
								prv.setCode(city.getCode());
								prv.setName(city.getName());
								// The duplicate checks here and below rely on DistrictModel's
								// equality through contains.
								if (!mProvinceDatas.contains(prv)) {
									mProvinceDatas.add(prv);
								}
								List<DistrictModel> mCityList = new ArrayList<DistrictModel>();
								// 城市
								DistrictModel ctymodel = new DistrictModel();
								// Every city list begins with a "---" entry, and "---" maps to a
								// district list holding only "---". Choosing no city therefore
								// leaves a single empty district choice.
								ctymodel.setCode("---");
								ctymodel.setName("---");
								mCityList.add(ctymodel);
								DistrictModel distmodel = new DistrictModel();
								distmodel.setCode("---");
								distmodel.setName("---");
								List<DistrictModel> mdist = new ArrayList<DistrictModel>();
								mdist.add(distmodel);
								mDistrictDatasMap.put("---", mdist);
								
								for (CitySubModel subCity : city.getSub()) {
									DistrictModel ctymodelx = new DistrictModel();
									ctymodelx.setCode(subCity.getCode());
									ctymodelx.setName(subCity.getName());
									if (!mCityList.contains(ctymodelx)) {
										mCityList.add(ctymodelx);
									}

									// 县区
									List<DistrictModel> mDistrictList = new ArrayList<DistrictModel>();
									
									// Each city's district list also begins with "---". Both maps
									// are keyed by name, so a later province or city with the same
									// name replaces the earlier entry.
									DistrictModel distmodel1 = new DistrictModel();
									distmodel1.setCode("---");
									distmodel1.setName("---");
									mDistrictList.add(distmodel1);
									
									for (DistrictModel dist : subCity.getSub()) {
										DistrictModel distmodelx = new DistrictModel();
										distmodelx.setCode(dist.getCode());
										distmodelx.setName(dist.getName());
										if (!mDistrictList.contains(distmodelx)) {
											mDistrictList.add(distmodelx);
										}
									}

									mDistrictDatasMap.put(subCity.getName(),
											mDistrictList);
								}
								mCitisDatasMap.put(city.getName(), mCityList);
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						Toast.makeText(HDayPlanCutomeQDActivity.this,
								getResources().getString(R.string.httpError),
								Toast.LENGTH_SHORT).show();
						
						if(disprogress >= 2 || (StringUtils.isEmpty(xh) || xh.equals("0"))){
							dismissProgressDialog();
						}else{
							disprogress++;
						}
					}
				});
	}

	/**
	 * Creates the region containers before anything else because loadCityInfo's callback writes
	 * into them. Then it binds every view and wires all listeners, including the submit button.
	 */
	public void onViewChanged() {
		popupWindowUtil = new WheelPopupWindowUtil(this);

		getIntent().getExtras();
		// 省份数据定义
		mProvinceDatas = new ArrayList<DistrictModel>();
	    // 城市数据定义
	    mCitisDatasMap = new HashMap<String, List<DistrictModel>>();
	    // 县区数据定义
	    mDistrictDatasMap = new HashMap<String, List<DistrictModel>>();

		filter_button = findViewById(R.id.filter_button);
		filter_title = findViewById(R.id.filter_title);

		customer_id = findViewById(R.id.customer_id);
		customer_name = findViewById(R.id.customer_name);
		jygm = findViewById(R.id.jygm);
		hzcp = findViewById(R.id.hzcp);
		schzsj = findViewById(R.id.schzsj);
		khjc = findViewById(R.id.khjc);
		khmc = findViewById(R.id.khmc);
		spjhe = findViewById(R.id.spjhe);
		remark = findViewById(R.id.remark);
		dayplan_xsdlx = findViewById(R.id.dayplan_xsdlx);
		dayplan_xsdlx.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				xsdlx = position + 1 + "";
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		schzsj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputMethod();
				// A blank date field opens the picker at the current time. Otherwise the text is
				// parsed with the same yyyy-MM-dd pattern the picker writes back.
				String selTime = schzsj.getText().toString().trim();
				Date date = null;
				if ("".equals(selTime)) {
					date = new Date(System.currentTimeMillis());
				} else {
					date = DateUtil.formatToDate("yyyy-MM-dd", selTime);
				}
				popupWindowUtil.showDate(date, new PopupCallBack<Date>() {
					@Override
					public void onPositiveButton(Date object, String rt) {
						schzsj.setText(DateUtil.formatDate("yyyy-MM-dd", object));
					}
				});
			}
		});
		lxr = findViewById(R.id.lxr);
		tel = findViewById(R.id.tel);
		addr = findViewById(R.id.addr);
		addr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputMethod();
				// The current address text is split on "-" and passed with districtID as the
				// popup's starting selection. Blank text passes null.
				String defaultValue = addr.getText().toString();
				String[] def_splits = null;
				if (!StringUtils.isEmpty(defaultValue)) {
					def_splits = defaultValue.split("-");
				}
				popupWindowUtil.showArea(districtID,
						def_splits, mProvinceDatas, mCitisDatasMap,
						mDistrictDatasMap,
						new PopupCallBack<String>() {
							@Override
							public void onPositiveButton(String returnStr, String district_id) {
								addr.setText(returnStr);
								districtID = district_id;
							}
						});
			}
		});
		detailaddr = findViewById(R.id.detailaddr);
		dw_photo_gridview = findViewById(R.id.dw_photo_gridview);
		dnphoto_gridview = findViewById(R.id.dnphoto_gridview);
		feedback_pop_parent = findViewById(R.id.feedback_pop_parent);
		// Tapping the backdrop hides the photo source menu, the same as the cancel button.
		feedback_pop_parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				feedback_pop_parent.setVisibility(View.GONE);
				feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(
						HDayPlanCutomeQDActivity.this, R.anim.popup_out));
			}
		});

		// popu窗口部分
		item_popupwindows_camera = findViewById(R.id.item_popupwindows_camera);
		item_popupwindows_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				camera();
			}
		});
		item_popupwindows_Photo = findViewById(R.id.item_popupwindows_Photo);
		item_popupwindows_Photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the door photo album or the in-store album, depending on which grid was
				// tapped last.
				if (Mt_flg) {
					PhotoMt();
				} else {
					Photo();
				}
			}
		});
		item_popupwindows_cancel = findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				feedback_pop_parent.setVisibility(View.GONE);
				feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(
						HDayPlanCutomeQDActivity.this, R.anim.popup_out));

			}
		});
		tel_btn = findViewById(R.id.tel_btn);
		feedback_ll_popup = findViewById(R.id.feedback_ll_popup);

		// 从通讯录选择联系人
		tel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contact picker answers with request code 0, handled in onActivityResult.
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), 0);
			}
		});

		filter_title.setText("渠道客户（分销商）新增");

		customer_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动新活动
				Intent intent = new Intent(HDayPlanCutomeQDActivity.this,
						HDayPlanCustomSearchActivity.class);
				HDayPlanCutomeQDActivity.this.startActivityForResult(intent, 12);
			}
		});

		// The product picker receives the parent customer code and the current selection, and
		// returns the new list under request code 2.
		hzcp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(sjkhdm)) {
					Toast.makeText(HDayPlanCutomeQDActivity.this,
							"上级经销商客户不能为空!", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(HDayPlanCutomeQDActivity.this,
							HDayPlanCustomerHzcpActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("xzHzcp", (Serializable) xzHzcp);
					bundle.putString("khdm", sjkhdm);
					intent.putExtras(bundle);
					HDayPlanCutomeQDActivity.this.startActivityForResult(
							intent, 2);
				}

			}

		});

		// 去掉GridView selector 原色
		dnphoto_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dw_photo_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dwGridAdapter = new DayPlanMTPicAdapter(this);
		dnGridAdapter = new FBGridAdapter(this);
		dnphoto_gridview.setAdapter(dnGridAdapter);
		// Tapping the in-store grid sets Mt_flg to false, so the camera or album result lands in
		// Bimp.tempSelectBitmap. It then opens the source menu and passes null to useUrlImage in
		// place of the server URL set by getQDInfo.
		dnphoto_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("ddddddd", "----------");
				Mt_flg = false;
				feedback_pop_parent.setVisibility(View.VISIBLE);
				feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(
						HDayPlanCutomeQDActivity.this, R.anim.popup_in));
				dnGridAdapter.useUrlImage(null);
			}
		});

		dw_photo_gridview.setAdapter(dwGridAdapter);
		// Same for the door grid, with Mt_flg set to true and Bimp.dayplanhzcpBitmap_mt as the
		// target.
		dw_photo_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("ddddddd", "----------");
				Mt_flg = true;
				feedback_pop_parent.setVisibility(View.VISIBLE);
				feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(
						HDayPlanCutomeQDActivity.this, R.anim.popup_in));
				dwGridAdapter.useUrlImage(null);

			}
		});

		// Checks run in order and stop at the first empty field: parent customer, name, products
		// (hzcpids), contact, phone, address. Only after all pass does the upload chain start.
		filter_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 检查该传值是否存在

				if (StringUtils.isEmpty(customer_id.getText().toString())) {
					Toast.makeText(HDayPlanCutomeQDActivity.this,
							"上级经销商客户不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isEmpty(khmc.getText().toString())) {
					Toast.makeText(HDayPlanCutomeQDActivity.this,
							"客户名称不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}

				// The products are serialized here and carried unchanged through both uploads to
				// saveFXSInfo as xl.
				String groupXL = JSON.toJSONString(xzHzcp);
				if (StringUtils.isEmpty(hzcpids)) {
					Toast.makeText(HDayPlanCutomeQDActivity.this,
							"合作产品系列不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isEmpty(lxr.getText().toString())) {
					Toast.makeText(HDayPlanCutomeQDActivity.this,
							"联系人不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				String lxfs = tel.getText().toString();
				if (StringUtils.isEmpty(lxfs)) {
					Toast.makeText(HDayPlanCutomeQDActivity.this,
							"联系人电话不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				String lxdzx = addr.getText().toString();
				if (StringUtils.isEmpty(lxdzx)) {
					Toast.makeText(HDayPlanCutomeQDActivity.this,
							"联系人地址不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				upAlbumPic(PIC_FLG.MT_PIC, groupXL);
			}
		});

	}

	@Override
	protected void onRestart() {
		// Refreshes both grids on return. The album pickers are started without a result, so their
		// effect shows only through the shared Bimp lists.
		dwGridAdapter.update();
		dnGridAdapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// The Bimp lists and counts are static and shared, so they are emptied here. Otherwise the
		// next user of Bimp would start with this screen's photos.
		Bimp.dayplanhzcpBitmap_mt.clear();
		Bimp.mt_max = 0;

		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		super.onDestroy();
	}

	// camera方法实现
	protected void camera() {
		// Launches the camera with request code 1 and hides the source menu.
		dispatchTakePictureIntent(1);
		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.popup_out));
		feedback_pop_parent.setVisibility(View.GONE);
	}

	/**
	 * Records the path of the new empty file so setPic can decode the shot from it after the
	 * camera returns.
	 */
	protected File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	// 得到文件名
	protected File createImageFile() throws IOException {
		// File.createTempFile inserts a unique part between the prefix and .jpg, so each shot gets
		// its own file. A null album directory makes it fall back to the system temporary
		// directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date(0L));
		String imageFileName = "IMG_" + timeStamp + "_";
		File albumF = getAlbumDir();
		return File.createTempFile(imageFileName, ".jpg",
				albumF);
	}

	protected String getAlbumName() {
		return getString(R.string.photo_album_name);
	}

	/**
	 * Returns the album folder, creating it when needed. It returns null when external storage is
	 * not mounted or the folder can't be created. mkdirs also returns false for a folder that
	 * already exists, hence the exists check.
	 */
	protected File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraAlbum", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	/**
	 * Only code 1 attaches EXTRA_OUTPUT. If creating the file fails, the camera still starts, but
	 * mCurrentPhotoPath is null and handleBigCameraPhoto later does nothing.
	 */
	public void dispatchTakePictureIntent(int actionCode) {

		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		switch (actionCode) {
		case 1:
			File f = null;
			try {
				// 得到路劲
				f = setUpPhotoFile();
				mCurrentPhotoPath = f.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(f));
			} catch (IOException e) {
				e.printStackTrace();
				f = null;
				mCurrentPhotoPath = null;
			}
			break;

		default:
			break;
		}
		startActivityForResult(takePictureIntent, actionCode);
	}

	private void hideInputMethod() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// With nothing focused, a throwaway View is used so that the hide call still has a view to
		// take a window token from.
		if (view == null)
			view = new View(this);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 门头照片的处理方式
	protected void PhotoMt() {
		// Opens the door photo album without expecting a result. onRestart refreshes the grids
		// when the user comes back.
		Intent intent = new Intent(
				HDayPlanCutomeQDActivity.this,
				HAlbumPicActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
		feedback_pop_parent.setVisibility(View.GONE);
		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.popup_out));
	}

	// 店内图片
	protected void Photo() {
		Intent intent = new Intent(
				HDayPlanCutomeQDActivity.this,
				HAlbumDnPicActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
		feedback_pop_parent.setVisibility(View.GONE);
		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.popup_out));
	}

	/**
	 * 活动 请求返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// Contact pick. The display name comes from the first row of the returned contact,
				// and the first phone number from getContactPhone. An exception stops the filling
				// at that point and is ignored.
				getContentResolver();
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null,
						null);
				cursor.moveToFirst();
				try {
					// 获得联系人名字
					String username = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
					username = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					lxr.setText(username);

					// 条件为联系人ID
					tel.setText(getContactPhone(cursor));
				} catch (Exception e) {

				}

			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				handleBigCameraPhoto();
			}
			break;
		// 合作产品系列
		case 2:
			// Rebuilds names and ids from the returned list, replacing the earlier selection.
			// Items with ids 10 and 20 make hzcpids "10,20". A cancelled pick changes nothing.
			StringBuilder hzcpListName= new StringBuilder();
			StringBuilder hzcpListId = new StringBuilder();
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				List<HDayPlanHzcpModel> selectedHZCPList = (List<HDayPlanHzcpModel>) data.getSerializableExtra("xzHzcp");
				xzHzcp = selectedHZCPList;
				for (HDayPlanHzcpModel hzcpModel : xzHzcp) {
					if (hzcpListName.length() > 0) {
						hzcpListName.append(",");
					}
					hzcpListName.append(hzcpModel.getTjz5mc());
					if (hzcpListId.length() > 0) {
						hzcpListId.append(",");
					}
					hzcpListId.append(hzcpModel.getTjz5());
				}
				hzcpids = hzcpListId.toString();
				hzcp.setText(hzcpListName.toString());
			}

			break;
		case 12:
			if(resultCode == RESULT_OK){
	            // Search result: the code becomes both sjkhdm and the customer_id text, and the
	            // name fills customer_name.
	            String code=data.getStringExtra("khdm");
	            sjkhdm = code;
	            String mc = data.getStringExtra("khmc");
	            customer_id.setText(code);
	            customer_name.setText(mc);
	        }
			break;
		default:
			break;
		}

	}

	/**
	 * 设定图片
	 */
	protected void handleBigCameraPhoto() {

		// The path is cleared after use; the next shot gets a new one from
		// dispatchTakePictureIntent.
		if (mCurrentPhotoPath != null) {
			setPic();
			mCurrentPhotoPath = null;
		}

	}

	protected void setPic() {
		/* There isn't enough memory to open up more than a few camera photos */
		/* So pre-scale the target bitmap into which the file is decoded */

		/* Get the size of the screen */
		int targetW = width;
		// The photo is decoded downsampled to about the screen's pixel count. A 4000x3000 shot on
		// a 1080x1920 screen targets 2,073,600 pixels; computeSampleSize returns 4, and the bitmap
		// decodes at 1000x750.
		int targetH = height;

		/* Get the size of the image */
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// This first pass reads only the image dimensions and allocates no pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		/* Figure out which way needs to be reduced less */
		int scaleFactor = 1;
		if ((targetW > 0) || (targetH > 0)) {
			scaleFactor = computeSampleSize(bmOptions, -1,
					targetW * targetH);
		}

		/* Set bitmap options to scale the image decode target */
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		/* Decode the JPEG file into a Bitmap */
		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath,
				bmOptions);
		// 获得图片设定
		ImageItemModel takePhoto = new ImageItemModel();
		takePhoto.setImagePath(mCurrentPhotoPath);
		takePhoto.setBitmap(bitmap);
		// The new shot replaces the single image in the grid tapped last. That list's count is set
		// to 0 and its adapter is refreshed.
		if (Mt_flg) {
			Bimp.dayplanhzcpBitmap_mt.clear();
			Bimp.mt_max = 0;
			Bimp.dayplanhzcpBitmap_mt.add(takePhoto);
			dwGridAdapter.update();
		} else {
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			Bimp.tempSelectBitmap.add(takePhoto);
			dnGridAdapter.update();
		}
	}

	// 计算照片大小显示
	public int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		// Rounds the raw factor up to a power of two while it is at most 8, and above 8 to the
		// next multiple of 8. So 3 becomes 4, 5 becomes 8, and 9 becomes 16.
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

		// lowerBound is the smallest factor that brings w*h under maxNumOfPixels: 12,000,000 /
		// 2,073,600 ≈ 5.79, square root ≈ 2.41, ceiling 3. upperBound limits by the shorter side
		// divided by minSideLength, or is 128 when minSideLength is -1.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math
				.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// setPic passes -1 for minSideLength, so with a pixel limit set this returns lowerBound.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	// 得到联系人电话
	private String getContactPhone(Cursor cursor) {

		// HAS_PHONE_NUMBER is positive when the contact has a number. The phone table is then
		// queried by contact id, and the loop returns the first row's number and stops. Without a
		// number the result is an empty string.
		int phoneCount = cursor
				.getInt(cursor
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		String phoneResult = "";
		if (phoneCount > 0) {
			String contactId = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
			// 通过联系人ID得到联系人其他信息
			Cursor phones = getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ "=" + contactId, null, null);
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					int index = phones

							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					phoneResult += phoneNumber;
					break;
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}

		}
		return phoneResult;
	}

}
