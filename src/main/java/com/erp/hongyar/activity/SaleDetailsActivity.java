/*
 * Shows one sale record passed in the launching intent. The title and submit date go into two text
 * views, and the HTML content is rendered in a WebView against a fixed base URL. onCreate reads
 * the record before inflating the layout, then binds the views and fills them. The class also
 * implements Html.ImageGetter: getDrawable returns a placeholder at level 0 and starts LoadImage,
 * which fetches the bitmap off the main thread and switches the same drawable to level 1 when it
 * arrives.
 */
package com.erp.hongyar.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.SaleModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SaleDetailsActivity extends BaseActivity implements Html.ImageGetter {

	protected TextView saleTime;
	protected WebView saleContent;
	protected TextView saleTitle;
	private SaleModel saleModel;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(R.layout.activity_saledetails);
		onViewChanged();
	}

	public void onViewChanged() {
		saleTime = findViewById(R.id.saledetail_timetv);
		saleContent = findViewById(R.id.saledetail_content);
		saleTitle=findViewById(R.id.saledetail_title);
		
		initView();
	}


	/**
	 * If the intent has no extras or no "saleModel", the exception is only printed and saleModel
	 * stays null; loadData then throws, and initView catches and prints that too.
	 */
	public void init(){
		try {
			Bundle bd = getIntent().getExtras();
			saleModel = (SaleModel) bd.getSerializable("saleModel");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initView(){
		try {
			loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadData(){
		saleTitle.setText(saleModel.getTitle());
		saleTime.setText(saleModel.getSubmit_Date());
		String detail = saleModel.getContent();
		saleContent.getSettings().setDefaultTextEncodingName("UTF -8"); 
		// The first argument is the base URL, so relative links and image paths inside detail
		// resolve against that server.
		saleContent .loadDataWithBaseURL("http://203.0.113.10:9101/", detail,"text/html", "utf-8", null);  

	}

	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		/**
		 * Set in doInBackground and read in onPostExecute, so each task instance serves exactly
		 * one drawable.
		 */
		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... params) {
			String source = (String) params[0];
			mDrawable = (LevelListDrawable) params[1];
			try {
				InputStream is = new URL(source).openStream();
				return BitmapFactory.decodeStream(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A failed download returns null, which leaves the drawable at level 0 so the
			// placeholder stays visible.
			if (null != bitmap) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, d);
				// The width is capped at the WebView's width and the height is scaled to keep the
				// aspect ratio; for example, a 1200x800 bitmap in a 600-wide view becomes 600x400.
				int width = saleContent.getWidth() < bitmap.getWidth() ? saleContent.getWidth() : bitmap
						.getWidth();
				int height = bitmap.getHeight() * width / bitmap.getWidth();
				mDrawable.setBounds(0, 0, width, height);
				mDrawable.setLevel(1);
			}
		}

	}

	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable mDrawable = new LevelListDrawable();
		Drawable empty = getResources().getDrawable(R.drawable.home_img_loading);
		mDrawable.addLevel(0, 0, empty);
		// The placeholder is sized to the view width by three quarters of it, dividing first in
		// integers, so a 600-wide view gives 600 / 4 * 3 = 450.
		mDrawable.setBounds(0, 0, saleContent.getWidth(), saleContent.getWidth() / 4 * 3);
		new LoadImage().execute(source, mDrawable);
		return mDrawable;
	}

}
