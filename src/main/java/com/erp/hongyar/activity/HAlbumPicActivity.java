/*
 * Shows every local image in a sticky-header grid and lets the user pick one picture into the
 * shared list Bimp.dayplanhzcpBitmap_mt. onCreate runs afterInject, sets the layout, then
 * onViewChanged binds the buttons and calls afterViews. afterViews loads the albums through
 * AlbumHelper, flattens them, groups the images by time string and sorts them newest first. The
 * grid adapter and this activity work on the same selection list, so each click, cancel or restart
 * ends in isShowOkBt to resync the Done and Preview buttons. Done returns RESULT_OK and leaves the
 * pick in the shared list for the caller.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.erp.hongyar.R;
import com.erp.hongyar.adapter.AlbumGridViewAdapter;
import com.erp.hongyar.model.ImageBucketModel;
import com.erp.hongyar.model.ImageItemModel;
import com.erp.hongyar.stickygrid.StickyGridHeadersGridView;
import com.erp.hongyar.utils.PhotoUtils.AlbumHelper;
import com.erp.hongyar.utils.PhotoUtils.Bimp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 这个是用于进行相册显示的界面
 * 
 */
public class HAlbumPicActivity extends Activity {
    /**
     * 启动Activity的Intent
     */
    protected Intent intent;
    /**
     * 显示没有图片的TextView
     */
    protected TextView warm_no_photo;
    /**
     * 预览按钮
     */
    protected Button album_preview;
    /**
     * 返回按钮
     */
    protected Button album_back;
    /**
     * 完成按钮
     */
    protected Button album_ok_button;
    /**
     * 取消按钮
     */
    protected Button album_cancel;
    /**
     * 显示相册图片的GridView
     */
    protected StickyGridHeadersGridView album_grid;
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 专门用于获取本地相册的操作
     */
    protected AlbumHelper helper;
    /** 
     * 相册中的数据list
     */
    public static List<ImageBucketModel> contentList;
    /** GridView的适配器 */
    protected AlbumGridViewAdapter gridImageAdapter;
    protected static Bitmap bitmap;
    /**
     * 这个是用于存放GridView中的数据，和adapter中数据一样
     */
    protected ArrayList<ImageItemModel> dataList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterInject must run first because the click handlers read intent and mContext;
        // setContentView must come before onViewChanged, since that looks the views up by id.
        afterInject();
        setContentView(R.layout.activity_album);   
        onViewChanged();
    }
    
    
    public void onViewChanged(){
        warm_no_photo=findViewById(R.id.warm_no_photo);
        album_preview=findViewById(R.id.album_preview);
        album_back=findViewById(R.id.album_back);
        album_ok_button=findViewById(R.id.album_ok_button);
        album_cancel=findViewById(R.id.album_cancel);
        album_grid=findViewById(R.id.album_grid);
        //取消按钮点击事件
        if(album_cancel != null){
	        album_cancel.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                album_cancel();
	            }
	        });
        }
        //预览按钮点击事件
        if(album_preview != null){
	        album_preview.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                album_preview();
	            }
	        });
        }
        //完成按钮点击事件
        if(album_ok_button != null){
	        album_ok_button.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                album_ok_button();
	            }
	        });
        }
        //返回按钮点击事件
        if(album_back != null){
	        album_back.setOnClickListener(new View.OnClickListener() {
	
	            @Override
	            public void onClick(View v) {
	                album_back();
	            }
	        });
        }
        // Must come after the lookups above, because afterViews uses album_grid, warm_no_photo,
        // album_ok_button and album_preview.
        afterViews();
    }

    public void afterInject(){
        mContext=this;
        intent=this.getIntent();
        // Decoded again on each creation and stored in the static field, so every instance shares
        // the most recently decoded bitmap.
        bitmap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.plugin_camera_no_pictures);
    }
    
    public void afterViews() {
        this.getIntent().getExtras();
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        //拿到有相册的数据
        contentList = helper.getImagesBucketList(false);
        
//      相册界面按日期显示图片
        dataList=new ArrayList<ImageItemModel>();

        // Maps each distinct time string to the header id it first received; ids start at 1 and
        // grow by one per new string, so times A, B, A get header ids 1, 2, 1.
        Map<String, Integer> headers = new HashMap<String,Integer>(); 
        // Flattens every album's imageList into one list, so the grid shows all images whatever
        // album they belong to.
        for (int i = 0; i < contentList.size(); i++) {
        	dataList.addAll(contentList.get(i).imageList);
        }

        // Header ids are assigned before the sort below, so an id reflects where a time string
        // first appears in album order, not its place after sorting; items with the same time
        // string still share an id.
        ListIterator<ImageItemModel> it=dataList.listIterator();
        int headerid=1;
//      遍历每张图片，判断其日期是否已在headers中，此处所有值初始为1
        while(it.hasNext()){
        	 ImageItemModel item=it.next();
             String ymd=item.getTime();
             if (!headers.containsKey(ymd)) {
            	 item.setHeaderId(headerid);
                 headers.put(ymd, headerid);
                 headerid++;
             } else {
            	 item.setHeaderId(headers.get(ymd));
             }
            
        }
        
        //按照时间进行排序
        Collections.sort(dataList, new YMDComparator());
        
        // The adapter gets the shared selection list itself, so changes made here are picked up
        // when it is redrawn.
        gridImageAdapter=new AlbumGridViewAdapter(this, dataList, Bimp.dayplanhzcpBitmap_mt);
        album_grid.setAdapter(gridImageAdapter);
        album_grid.setEmptyView(warm_no_photo);
        // The /1 marks the one-picture limit that initListener enforces.
        album_ok_button.setText("完成" + "(" + Bimp.dayplanhzcpBitmap_mt.size() + "/1)");
        initListener();
        isShowOkBt();
    }
    
  //取消按钮事件
    public void album_cancel() {
        // Clears the shared selection but stays on this screen; the grid is redrawn against the
        // now empty list.
        Bimp.dayplanhzcpBitmap_mt.clear();
        gridImageAdapter.notifyDataSetChanged();
        isShowOkBt();
    }

  //返回按钮监听
    public void album_back(){
        finish();
    }
  //预览按钮监听
    public void album_preview(){
        // With an empty selection nothing happens; isShowOkBt also makes this button unclickable
        // in that case.
        if(Bimp.dayplanhzcpBitmap_mt.size() > 0){
            Bundle bundle = new Bundle();
            // Reuses the intent that launched this screen, adding position "1" and retargeting it
            // at CGalleryActivity, so any extras it arrived with are passed along too.
            bundle.putString("position", "1");
            intent.putExtras(bundle);
            intent.setClass(mContext, CGalleryActivity.class);
            startActivity(intent);
        }
    }

    //完成按钮监听
    public void album_ok_button(){
        // No data intent is attached; the chosen item stays in Bimp.dayplanhzcpBitmap_mt for the
        // caller to read.
        setResult(RESULT_OK);
        finish();
    }
    
    public void initListener() {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ToggleButton toggleButton,
                                    int position, boolean isChecked, Button chooseBt) {
                // Enforces the one-picture limit: once something is selected, any click unchecks
                // the toggle and hides its button. If the clicked item is the selected one, it is
                // removed; otherwise a toast reports the limit and the selection is kept.
                if (Bimp.dayplanhzcpBitmap_mt.size() >= 1) {
                    toggleButton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        Toast.makeText(mContext, R.string.over_choose_num,
                                1000).show();
                    }
                    isShowOkBt();
                    return;
                }

                // With nothing selected, a checked click adds the item at position in dataList, so
                // dataList must keep the order the adapter shows.
                if (isChecked) {
                    chooseBt.setVisibility(View.VISIBLE);
                    Bimp.dayplanhzcpBitmap_mt.add(dataList.get(position));
                    album_ok_button.setText("完成" + "("
                            + Bimp.tempSelectBitmap.size() + "/1)");
                } else {
                    Bimp.dayplanhzcpBitmap_mt.remove(dataList.get(position));
                    chooseBt.setVisibility(View.GONE);
                    album_ok_button.setText("完成" + "("
                            + Bimp.dayplanhzcpBitmap_mt.size() + "/1)");
                }
                isShowOkBt();
            }

        });
    }
    /**
     * Returns true only when the item was in the shared selection and has been removed, updating
     * the count label; false leaves everything unchanged.
     */
    public boolean removeOneData(ImageItemModel imageItem) {
        if (Bimp.dayplanhzcpBitmap_mt.contains(imageItem)) {
            Bimp.dayplanhzcpBitmap_mt.remove(imageItem);
            album_ok_button.setText("完成" + "("
                    + Bimp.dayplanhzcpBitmap_mt.size() + "/1)");
            return true;
        }
        return false;
    }

    /**
     * Matches the Done label, pressed and clickable state and text colour of Done and Preview to
     * the selection size. Both are enabled and white with at least one pick, and disabled and grey
     * when the selection is empty.
     */
    public void isShowOkBt() {
        if (Bimp.dayplanhzcpBitmap_mt.size() > 0) {
            album_ok_button.setText("完成" + "("
                    + Bimp.dayplanhzcpBitmap_mt.size() + "/1)");
            album_preview.setPressed(true);
            album_ok_button.setPressed(true);
            album_preview.setClickable(true);
            album_ok_button.setClickable(true);
            album_ok_button.setTextColor(Color.WHITE);
            album_preview.setTextColor(Color.WHITE);
        } else {
        	album_ok_button.setText("完成" + "("
                    + Bimp.dayplanhzcpBitmap_mt.size() + "/1)");
        	album_preview.setPressed(false);
            album_preview.setClickable(false);
            album_ok_button.setPressed(false);
            album_ok_button.setClickable(false);
            album_ok_button.setTextColor(Color.parseColor("#E1E0DE"));
            album_preview.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }
    
    
  //监听手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; no key reaches super.onKeyDown, and false is returned
        // in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;

    }
    @Override
    protected void onRestart() {
        // The selection list is static in Bimp and can change while this screen is stopped, so the
        // buttons are resynced before it shows again.
        isShowOkBt();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gridImageAdapter = null;
    }
    
    //按日期排序，最近的排在前面
	public class YMDComparator implements Comparator<ImageItemModel>{
	
		@Override
		public int compare(ImageItemModel lhs, ImageItemModel rhs) {
			String time0=lhs.getTime();
			String time1=rhs.getTime();
			// The arguments are swapped, so times sort in descending lexicographic String order; a
			// null time on either side throws NullPointerException.
			return time1.compareTo(time0);
		}
	}
}
