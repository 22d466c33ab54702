/*
 * Displays a sale record's PDF, caching it on external storage in a hongyar_ERP folder under the
 * record's file name. init derives the download URL and the local path from the intent's record.
 * initView checks storage, then loadPDF calls downPDF, which reuses the local file only when its
 * size equals the length cached under pdfName + "length" by an earlier complete download.
 * Otherwise it deletes the file and downloads it again. The flags fileIsExits and fileIsComplete
 * are shared by downPDF, the download callback and showPDF, and they gate display. On any failure
 * the click-to-load layout is shown, and tapping it re-runs loadPDF.
 */
package com.erp.hongyar.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.hongyar.R;
import com.erp.hongyar.model.SaleModel;
import com.erp.hongyar.utils.StringUtils;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

public class SalePDFActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener {
	private SaleModel saleModel;
	TextView salepdf_page;
	PDFView salepdf_pdfview;

	private String pdfDownUrl;
	private String pdfName;
	private String pdfUrl;
	String rootPath;

	/**
	 * onLoading updates these two values, and onSuccess compares them to detect a truncated
	 * download.
	 */
	private long filetotal;
	private long fileCurrent;
	private int DefaultPageNum=1;

	/**
	 * Kept so that onBackPressed can cancel a download that is still running.
	 */
	HttpHandler handler;
	
	/**
	 * Both flags must be true before showPDF opens the file.
	 */
	boolean fileIsComplete=false;
	boolean fileIsExits=false;

	RelativeLayout common_clickToLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(R.layout.activity_salepdf);
		onViewChanged();
	}

	public void onViewChanged() {
		common_clickToLoad = findViewById(R.id.common_clickToLoad);
		salepdf_page = findViewById(R.id.salepdf_page);
		salepdf_pdfview = findViewById(R.id.salepdf_pdfview);
		if (common_clickToLoad != null) {
			common_clickToLoad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					reLoad();
				}
			});
		}
		initView();
	}

	public void init() {
		rootPath = Environment.getExternalStorageDirectory().getPath();
		try {
			Bundle bd = getIntent().getExtras();
			saleModel = (SaleModel) bd.getSerializable("saleModel");
			pdfDownUrl = saleModel.getPdf_path();
			pdfName = saleModel.getPdf_name();
			// If the record or its fields are missing, the exception is printed and these paths
			// remain null.
			pdfUrl = rootPath + "/" + "hongyar_ERP" + "/" + pdfName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initView() {
		showProgressDialog();
		if (isFileUse()) {
			loadPDF();
		} else {
			dismissProgressDialog();
			onBackPressed();
		}
	}

	boolean isFileUse() {
		// listFiles returns null when the path is not a readable directory, so this serves as a
		// check that external storage is available.
		if (new File(rootPath).listFiles() == null) {
			Toast.makeText(SalePDFActivity.this, "sd 卡不可用", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	void loadPDF() {
		common_clickToLoad.setVisibility(View.GONE);
		downPDF();
	}

	void downPDF() {
		// Refuses a path that, once canonicalized, lies outside the hongyar_ERP folder, for
		// example a pdfName containing "../".
		if (!isInDownloadDir(pdfUrl)) {
			dismissProgressDialog();
			Toast.makeText(SalePDFActivity.this, "文件下载出错", Toast.LENGTH_SHORT).show();
			common_clickToLoad.setVisibility(View.VISIBLE);
			return;
		}
		File fileOut = new File(pdfUrl);
		if(fileOut.exists()){
			// onSuccess writes this cached length; a blank value means no download was ever
			// verified, so the file is treated as stale.
			String strlength = getCacheStr(pdfName + "" + "length");			
			fileIsExits=true;
			if(StringUtils.isBlank(strlength)){
				fileOut.delete();
				fileIsExits=false;
			}else if(fileOut.length() == Long.valueOf(strlength)){
				fileIsComplete=true;
			}else{
				fileOut.delete();
				fileIsExits=false;
			}
			
		}
		if(!fileIsExits){
			if (!NetworkKit.isConnectingToInternet()) {
				dismissProgressDialog();
				Toast.makeText(SalePDFActivity.this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
				common_clickToLoad.setVisibility(View.VISIBLE);
			} else {
				handler=new AHttp().download(pdfDownUrl, pdfUrl, true, false, new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						LogUtils.i(current + "/" + total);
						fileCurrent = current;
						filetotal = total;
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dismissProgressDialog();
						File file = new File(responseInfo.result.getPath());
						LogUtils.i("文件下载成功！");
						// A final progress count that differs from the total marks an incomplete
						// file, which is deleted so the next attempt starts fresh.
						if (fileCurrent != filetotal) {
							file.delete();
							Toast.makeText(SalePDFActivity.this, "文件下载出错", Toast.LENGTH_SHORT).show();
							common_clickToLoad.setVisibility(View.VISIBLE);
						} else {
							fileIsComplete=true;
							fileIsExits=true;
							// Storing the size lets a later visit accept this file without
							// downloading it again.
							setCacheStrForever(pdfName + "" + "length", String.valueOf(file.length()));
							showPDF();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissProgressDialog();
						Toast.makeText(SalePDFActivity.this, "文件下载出错", Toast.LENGTH_SHORT).show();
						LogUtils.i(msg);
						common_clickToLoad.setVisibility(View.VISIBLE);
					}
				});
			}
		}else{
			showPDF();
		}
	}
	
	void showPDF(){
		if(fileIsComplete&&fileIsExits){
			display(new File(pdfUrl));
		}else{
			// Without a verified file only the dialog is closed, and nothing is displayed.
			dismissProgressDialog();
		}
	}

	private boolean isInDownloadDir(String path) {
		try {
			String base = new File(rootPath, "hongyar_ERP").getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator stops a sibling folder such as hongyar_ERP2 from passing the
			// prefix check.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void display(File file) {
		salepdf_pdfview.fromFile(file).defaultPage(DefaultPageNum).onPageChange(this).onLoad(this).load();
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// Renders, for example, "3 / 10".
		salepdf_page.setText(String.format("%s / %s", page, pageCount));
	}

	@Override
	public void loadComplete(int nbPages) {
		// The progress dialog shown in initView stays up until the PDF view has finished loading.
		dismissProgressDialog();
	}
	
	@Override
	public void onBackPressed() {
		dismissProgressDialog();
		if(handler!=null){
			// Stops any pending download before the activity finishes.
			handler.cancel(false);
		}
		super.onBackPressed();
	}
	
	public void reLoad() {
		loadPDF();
	}
}
