/*
 * Displays one new-goods record passed in by the list screen: its title, submit date and HTML
 * content rendered in a WebView. onCreate reads the model from the intent extras before the layout
 * is set, and onViewChanged then binds the views and fills them through initView and loadData. As
 * an Html.ImageGetter, getDrawable returns a placeholder drawable at once and lets the LoadImage
 * task replace it with the downloaded bitmap.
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
import android.webkit.WebView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.NewGoodsModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint({ "NewApi", "JavascriptInterface", "JavascriptInterface" })
public class NewGoodsDetailsActivity extends BaseActivity implements Html.ImageGetter{
	protected TextView newgoodsTitle;
	protected TextView newgoodsTime;
	protected WebView newgoodsContent;
	// Set by init; it stays null if the extras are missing or the cast fails.
	private NewGoodsModel newgoodsModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate; it only reads the intent extras and touches no views.
		init();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newgoodsdetails);
		
		//填充控件
		onViewChanged();
	}
	
	/**
	 * 填充控件
	 */
	public void onViewChanged() {
		newgoodsTime = findViewById(R.id.newgoodsdetail_timetv);
		newgoodsContent = findViewById(R.id.newgoodsdetail_content);
		newgoodsTitle = findViewById(R.id.newgoodsdetail_title);
		initView();
	}
	
	/**
	 * 传值，初始化参数
	 */
	public void init(){
		try{
			Bundle bundle = getIntent().getExtras();
			// The key must match the one used in NewGoodsActivity.enterDetailActivity.
			newgoodsModel = (NewGoodsModel)bundle.getSerializable("newgoodsModel");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void initView() {
		// The catch means a null model or a missing view only prints a stack trace and leaves the
		// screen unfilled, instead of ending onCreate with an exception.
		try{
			loadData();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void loadData(){
		newgoodsTitle.setText(newgoodsModel.getTitle());
		newgoodsTime.setText(newgoodsModel.getSubmit_Date());
		String content = newgoodsModel.getContent();
		
		//WebView
		newgoodsContent.getSettings().setDefaultTextEncodingName("UTF -8") ;
		// The base URL makes relative image and link paths inside content resolve against the
		// server root.
		newgoodsContent.loadDataWithBaseURL("http://203.0.113.10:9101/", content,"text/html","utf-8",null);
		
	}

	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();   
		Drawable empty = this.getResources().getDrawable(R.drawable.home_img_loading);   
		d.addLevel(0, 0, empty);  
		// Placeholder size uses integer division first: a 722-pixel-wide view gives 722/4 = 180,
		// times 3 = 540 high.
		d.setBounds(0, 0, newgoodsContent.getWidth(), newgoodsContent.getWidth()/4*3);
		
		// Returns before the download finishes; LoadImage later adds level 1 to this same
		// drawable.
		new LoadImage().execute(source, d);				//异步加载网络图片，并加载到指定位置
		
		return d;
	}
	
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {   
		  
        /**
         * The placeholder handed over by getDrawable. It is assigned on the background thread and
         * used in onPostExecute.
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
            } catch (MalformedURLException e) {   
                e.printStackTrace();   
            } catch (IOException e) {   
                e.printStackTrace();   
            }   
            // Any failure yields null, and onPostExecute then keeps the placeholder.
            return null;   
        }   
  
        @Override  
        protected void onPostExecute(Bitmap bitmap) {   
            if (bitmap != null) {   
                BitmapDrawable d = new BitmapDrawable(bitmap);   
                mDrawable.addLevel(1, 1, d);   
                // The image is shrunk only when it is wider than the view. A 1440x960 bitmap in a
                // 720-wide view becomes 720 by 720*960/1440 = 480; a narrower bitmap keeps its own
                // size.
                mDrawable.setBounds(0, 0, newgoodsContent.getWidth()<bitmap.getWidth()?newgoodsContent.getWidth():bitmap.getWidth(),  
                		newgoodsContent.getWidth()<bitmap.getWidth()?newgoodsContent.getWidth()*bitmap.getHeight()/bitmap.getWidth():bitmap.getHeight());   
                // Switching to level 1 shows the bitmap instead of the placeholder.
                mDrawable.setLevel(1);   

            }
        }  
    }   
	
}
