/*
 * Shows a web page in a BridgeWebView whose URL is built from intent extras and the signed-in
 * employee code, and saves files that the page offers for download. With name "khkf" it loads the
 * customer page for serial xh, which defaults to "0"; any other name loads the inspection page for
 * khdm and zrxh. Page loads show and hide the activity's progress dialog through MyWebViewClient.
 * Downloads go to DownloaderTask, which works out a file name from the URL and keeps it inside the
 * app's external files directory. The task reuses a readable copy or fetches the file over HTTP,
 * then opens it with a viewer chosen by its extension.
 */
package com.erp.hongyar.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hongyar.R;
import com.erp.hongyar.utils.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HDayPlanCustomZLActivity extends BaseActivity {
	protected BridgeWebView webView;

	protected String url;
	protected String xh = "0", name = "";
	protected TextView filter_title;
	protected ImageButton filter_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdayplan_customer_add);
		onViewChanged();
	}

	public void onViewChanged() {
		webView = findViewById(R.id.webView);
		filter_title = findViewById(R.id.filter_title);
		filter_button = findViewById(R.id.filter_button);
		afterViews();
	}

	public void afterViews() {
		filter_button.setVisibility(View.GONE);

		Intent intent = getIntent();
		xh = intent.getStringExtra("xh");
		name = intent.getStringExtra("name");
		// name is set to "" when blank, so the equals check below never meets null. xh is only
		// given its default inside the "khkf" branch.
		if (StringUtils.isBlank(name)) {
			name = "";
		}

		// ygbm stays "" when no login model is stored, and that empty value then goes into the
		// URL.
		String ygbm = "";
		loginModel = getLibApplication().getLoginModel();
		if (loginModel != null) {
			ygbm = loginModel.getYgbm();
		}

		if (name.equals("khkf")) {
			filter_title.setText(R.string.dayplan_zlkhkf);
			if (StringUtils.isBlank(xh)) {
				xh = "0";
			}

			webView.setWebChromeClient(new WebChromeClient());
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			url = "http://sge.example:9106/app/web/crmShowKhxxZlkh?xh=" + xh + "&ywy=" + ygbm;
		} else {
			filter_title.setText("战略客户督查");
			String khdm = intent.getStringExtra("khdm");
			String zrxh = intent.getStringExtra("zrxh");
			url = "http://sge.example:9106/app/web/crmKhdcJxsxx?khdm=" + khdm + "&zrxh=" + zrxh + "&ygbm=" + ygbm;
		}
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setDownloadListener(new MyWebViewDownLoadListener());
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgressDialog();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissProgressDialog();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Closing the dialog on error stops it from staying up when a page never finishes.
			dismissProgressDialog();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书无效时不继续加载
			handler.cancel();
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			return false;
		}
	}

	public class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			DownloaderTask task = new DownloaderTask();
			Log.i("onDownloadStart", url);
			task.execute(url);
		}
	}

	private class DownloaderTask extends AsyncTask<String, Void, String> {

		private ProgressDialog mDialog;

		public DownloaderTask() {
		}

		/**
		 * Returns true only when the file both exists and is readable, so an unreadable leftover
		 * is downloaded again.
		 */
		public boolean isFileExist(String fileName) {
			String path = getExternalFilesDir(null) + "/" + fileName;
			File file = new File(path);
			boolean res = file.exists();
			if (res) {
				res = file.canRead();
			}
			return res;
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			Log.i("tag", "url=" + url);

			String fileName = null;
			// The name lies between the last "filename=" (9 characters, hence the +9) and the last
			// "&download". For example, "...?filename=a.pdf&download=1" gives "a.pdf". When
			// "&download" is absent, end is -1 and everything after the marker is used.
			int start = url.lastIndexOf("filename=") + 9;
			int end = url.lastIndexOf("&download");
			Log.i("start,end", start + " " + end);
			if (end < start) {
				fileName = url.substring(start);
			} else {
				fileName = url.substring(start, end);
			}
			try {
				// The name is decoded as GBK; if decoding throws, the raw text is kept.
				fileName = URLDecoder.decode(fileName, "GBK");
			} catch (Exception e) {
			}

			// A null result makes onPostExecute show the connection-error toast instead of opening
			// anything.
			if (!isInsideDownloadDir(fileName)) {
				return null;
			}

			// An existing readable copy is returned without any network access.
			if (isFileExist(fileName)) {
				return fileName;
			}

			final HttpClient client = new DefaultHttpClient();
			final HttpGet getRequest = new HttpGet(url);
			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				// Any status other than 200, or any exception, turns the result into null.
				if (HttpStatus.SC_OK == statusCode) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					writeToSDCard(fileName, is);
					is.close();
				} else {
					fileName = null;
				}

			} catch (Exception e) {
				fileName = null;
			}
			return fileName;
		}

		private boolean isInsideDownloadDir(String fileName) {
			File base = getExternalFilesDir(null);
			// Without external storage, the process's working directory is used as the base.
			if (base == null) {
				base = new File("").getAbsoluteFile();
			}
			try {
				// Canonical paths resolve ".." and links, and the trailing separator stops a
				// sibling such as ".../filesX" from matching ".../files". A name like "../x.pdf"
				// resolves outside the base and is refused.
				String basePath = base.getCanonicalPath() + File.separator;
				String filePath = new File(base, fileName).getCanonicalPath();
				return filePath.startsWith(basePath);
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		private void closeProgressDialog() {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		}

		public Intent getFileIntent(File file) {
			Uri uri = Uri.fromFile(file);
			String type = getMIMEType(file);
			// FLAG_ACTIVITY_NEW_TASK and a file URI with the guessed MIME type let the system pick
			// a viewer for the saved file.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, type);
			return intent;
		}

		public void writeToSDCard(String fileName, InputStream is) throws IOException {
			File file;
			FileOutputStream fos = null;
			// A file with the same name is overwritten. On an IOException the partial file is
			// deleted and the error rethrown. FileNotFoundException is caught first and rethrown
			// without deleting.
			file = new File(getExternalFilesDir(null), fileName);
			try {
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[2048];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				throw e;
			}
		}

		private String getMIMEType(File f) {
			String type = "";
			String fileName = f.getName();
			String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
			if (end.equals("pdf")) {
				type = "application/pdf";
			} else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf")
					|| end.equals("ogg") || end.equals("wav")) {
				type = "audio/*";
			} else if (end.equals("3gp") || end.equals("mp4")) {
				type = "video/*";
			} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
					|| end.equals("bmp")) {
				type = "image/*";
			} else if (end.equals("apk")) {
				type = "application/vnd.android.package-archive";
			} else if (end.equals("pptx") || end.equals("ppt")) {
				type = "application/vnd.ms-powerpoint";
			} else if (end.equals("docx") || end.equals("doc")) {
				type = "application/vnd.ms-word";
			} else if (end.equals("xlsx") || end.equals("xls")) {
				type = "application/vnd.ms-excel";
			} else {
				type = "*/*";
			}
			return type;
		}

		@SuppressWarnings("deprecation")
		private void showProgressDialog() {
			// Only one dialog exists at a time. The dismiss listener clears mDialog, so a user
			// cancel or closeProgressDialog both allow a new dialog later.
			if (mDialog == null) {
				mDialog = new ProgressDialog(HDayPlanCustomZLActivity.this);
				mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mDialog.setMessage("正在加载 ，请等待...");
				mDialog.setIndeterminate(false);
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						mDialog = null;
					}
				});
				mDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (result == null) {
				Toast toast = Toast.makeText(HDayPlanCustomZLActivity.this, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			Toast toast = Toast.makeText(HDayPlanCustomZLActivity.this, "已保存。", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The path is rebuilt the same way writeToSDCard built it, so the intent points at the
			// saved file.
			File path = getExternalFilesDir(null);
			File file = new File(path, result);
			startActivity(getFileIntent(file));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}
