/*
 * Shows one news item handed over in the intent: its title, date and HTML content in a WebView
 * with JavaScript enabled. onCreate reads the model, sets the layout and calls onViewChanged,
 * which binds the views, the share button and the header title before loadData fills the page.
 * MyWebViewClient keeps link navigation inside the WebView and, whenever a page finishes, runs
 * imgReset to fit images to the view width. getDrawable and LoadImage give the Html.ImageGetter
 * path a placeholder that is swapped for the downloaded bitmap.
 */
package com.erp.hongyar.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.adapter.NewsAdapter;
import com.erp.hongyar.model.NewModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

@SuppressWarnings("deprecation")
@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "JavascriptInterface", "JavascriptInterface" })
public class NewsDetailsActivity extends BaseActivity implements Html.ImageGetter{
	protected TextView newTitle;
	protected WebView webView;
	protected TextView newTime;
	protected NewsAdapter newAdapter;
	protected TextView home_news_title ;
	protected View other_img;
	private LinkedList<NewModel> newsLists;
	protected NewModel newModel;
	 /**是刷新还是重置**/
	private boolean isRefresh = false ;
	/**当前页面**/
	private int currentPage = 1 ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setContentView(R.layout.activity_newsdetails);
		onViewChanged();
	}
	
	public void init(){
		try{
			Bundle bundle = getIntent().getExtras();
			// The extras key is "newModle". An exception anywhere in this block skips the
			// remaining assignments and leaves newModel null; the resulting failure in loadData is
			// caught by initWebView.
			newModel = (NewModel)bundle.getSerializable("newModle");
			
			newAdapter = new NewsAdapter(this);
			newsLists = new LinkedList<NewModel>();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onViewChanged() {
		newTitle = findViewById(R.id.newsdetail_title);
		webView = findViewById(R.id.newsdetail_content);
		newTime = findViewById(R.id.newsdetail_time);
		home_news_title = findViewById(R.id.home_news_title);
		other_img = findViewById(R.id.other_img);
		
		// other_img acts as the share button and calls showShare.
		other_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
		home_news_title.setText("详情");
		// Runs last, because loadData writes into the views bound above.
		initWebView();
	}
	
	public void initWebView(){
		try{
			loadData();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 加载数据
	 */
	public void loadData(){
		newTitle.setText(newModel.getTitle());
		newTime.setText(newModel.getSubmit_date());
		String content = newModel.getContent();
		// JavaScript must be on for the javascript: URL sent by imgReset to run.
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is set before content is loaded, so that onPageFinished fires for this first
		// page too.
		webView.setWebViewClient(new MyWebViewClient());
		
		//WebView
		webView.getSettings().setDefaultTextEncodingName("UTF -8") ;
		webView.loadDataWithBaseURL("http://203.0.113.10:9101/", content,"text/html","utf-8",null);
		
	}
	
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();   
		Drawable empty = this.getResources().getDrawable(R.drawable.home_img_loading);   
		d.addLevel(0, 0, empty);  
		// Placeholder height is three quarters of the WebView width; for example, 720 gives 540.
		d.setBounds(0, 0, webView.getWidth(), webView.getWidth()/4*3);
		
		new LoadImage().execute(source, d);				//异步加载网络图片，并加载到指定位置
		
		return d;
	}
	
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {   
		  
        private LevelListDrawable mDrawable;   
  
        @Override  
        protected Bitmap doInBackground(Object... params) {   
            String source = (String) params[0];   
            mDrawable = (LevelListDrawable) params[1];   
            // try-with-resources closes the stream after decoding, and also when decoding throws.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);   
            } catch (FileNotFoundException e) {   
                e.printStackTrace();   
            } catch (MalformedURLException e) {   
                e.printStackTrace();   
            } catch (IOException e) {   
                e.printStackTrace();   
            }   
            return null;   
        }   
  
        @Override  
        protected void onPostExecute(Bitmap bitmap) {   
            if (bitmap != null) {   
                BitmapDrawable d = new BitmapDrawable(bitmap);   
                mDrawable.addLevel(1, 1, d);   
                // Bitmaps wider than the view are scaled down to the view width with the aspect
                // ratio kept. A 1080x540 bitmap in a 720-wide view becomes 720x360; narrower
                // bitmaps keep their own size.
                mDrawable.setBounds(0, 0, webView.getWidth()<bitmap.getWidth()?webView.getWidth():bitmap.getWidth(),  
                		webView.getWidth()<bitmap.getWidth()?webView.getWidth()*bitmap.getHeight()/bitmap.getWidth():bitmap.getHeight());   
                mDrawable.setLevel(1);   

            }
        }  
    }  	
	
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this view and returning true keeps tapped links inside the
			// WebView instead of passing them to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page, including pages reached through links, so their
			// images are resized as well.
			imgReset();
		}
	}
	
	/**
	 * 重新设置大小
	 */
    private void imgReset() {
        // The script sets max-width 100% and height auto on every img element, so wide images
        // shrink to the page width and keep their proportions.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
	
	private void showShare() {
		
		
	}
	
}
