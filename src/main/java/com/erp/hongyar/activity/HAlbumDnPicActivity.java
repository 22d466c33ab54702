/*
 * Lets the user choose one picture: every picture that AlbumHelper finds on the device appears in
 * a grid with sticky headers grouped by time, and the choice is recorded in the shared
 * Bimp.tempSelectBitmap list. afterViews flattens all buckets into dataList, gives items with the
 * same time string the same header id, sorts them newest first and binds the grid adapter to both
 * dataList and the shared selection list. The item listener allows at most one selected entry, and
 * isShowOkBt keeps the preview and done buttons in step with the selection size. Preview hands
 * over to CGalleryActivity, and done returns RESULT_OK.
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

public class HAlbumDnPicActivity extends Activity {

	protected Context mContext;
	protected Intent intent;

	protected TextView warm_no_photo;
	protected Button album_preview,album_back,album_ok_button,album_cancel;
	protected StickyGridHeadersGridView album_grid;

	protected AlbumHelper helper;
	protected AlbumGridViewAdapter gridImageAdapter; //adapter
	protected ArrayList<ImageItemModel> dataList;
	/**
	 * Public and static, so the bucket list loaded here stays reachable from other classes after
	 * this screen is gone.
	 */
	public static List<ImageBucketModel> contentList;
	protected static Bitmap bitmap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		afterInject();
		setContentView(R.layout.activity_album);
		onViewChanged();
	}
	
	public void onViewChanged(){
		warm_no_photo = findViewById(R.id.warm_no_photo);
		album_preview=findViewById(R.id.album_preview);
		album_back=findViewById(R.id.album_back);
		album_ok_button=findViewById(R.id.album_ok_button);
		album_cancel=findViewById(R.id.album_cancel);
		album_grid=findViewById(R.id.album_grid);
		if(album_cancel!=null){
			album_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					album_cancel();
				}
			});
		}
		if(album_preview!=null){
			album_preview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					album_preview();
				}
			});
		}
		if(album_ok_button!=null){
			album_ok_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					album_ok_button();
				}
			});
		}
		if(album_back!=null){
			album_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					album_back();
				}
			});
		}
		afterViews();
	}

	public void afterInject() {
		mContext = this;
		intent = getIntent();
		bitmap =BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
	}

	public void afterViews() {
		getIntent().getExtras();

		helper = AlbumHelper.getHelper();
		// init receives the application context rather than this activity.
		helper.init(getApplicationContext());
		//获取手机中所有照片信息
		contentList = helper.getImagesBucketList(false);
		dataList=new ArrayList<ImageItemModel>();
		Map<String,Integer> headers=new HashMap<>();
		for (int i = 0; i < contentList.size(); i++) {
			// All buckets are merged into one list, and the bucket boundaries are lost.
			dataList.addAll(contentList.get(i).imageList);
		}
		// give every distinct time its own header id
		int count=1;
		// Ids are handed out in first-seen order before sorting, e.g. times A, B, A get ids 1, 2,
		// 1.
		ListIterator<ImageItemModel> it=dataList.listIterator();
		while (it.hasNext()) {
			ImageItemModel item=it.next();
			String time=item.getTime();
			if(!headers.containsKey(time)){
				item.setHeaderId(count);
				headers.put(time,count);
				count++;
			}else{
				item.setHeaderId(headers.get(time));
			}
		}

		// Time strings are compared lexicographically, so equal times end up next to each other
		// with their shared header id; Collections.sort is stable, so items with the same time
		// keep their relative order.
		Collections.sort(dataList, new YMDComparator());
		// The adapter is given the shared selection list itself rather than a copy made here.
		gridImageAdapter = new AlbumGridViewAdapter(HAlbumDnPicActivity.this, dataList,Bimp.tempSelectBitmap);
		album_grid.setAdapter(gridImageAdapter);
		// When no pictures are found, the grid shows warm_no_photo instead.
		album_grid.setEmptyView(warm_no_photo);
		album_ok_button.setText("完成(" + Bimp.tempSelectBitmap.size() +"/1)");
		initListener();
		isShowOkBt();
	}

	public void album_cancel() {
		// Clearing the shared list also empties what CGalleryActivity would show.
		Bimp.tempSelectBitmap.clear();
		gridImageAdapter.notifyDataSetChanged();
		isShowOkBt();
	}

	public void album_back(){
		finish();
	}
	public void album_preview(){
		// Does nothing with an empty selection; otherwise the launching intent is reused, so its
		// extras travel along with position "1".
		if(Bimp.tempSelectBitmap.size()>0){
			Bundle b=new Bundle();
			b.putString("position","1");
			intent.putExtras(b);
			intent.setClass(mContext, CGalleryActivity.class);
			startActivity(intent);
		}
	}

	public void album_ok_button(){
		setResult(RESULT_OK);//这里必须加，否则收不到返回的内容
		finish();
	}

	public void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
											int position, boolean isChecked,
											final Button chooseBt) {
						// only one picture may be selected
						if (Bimp.tempSelectBitmap.size() >= 1) {
							// Once one picture is held, every tap is undone: tapping the held
							// picture removes it through removeOneData, and tapping any other
							// shows the over-limit toast. A different picture can be chosen only
							// after the current one is cleared.
							toggleButton.setChecked(false);
							chooseBt.setVisibility(View.GONE);
							if (!removeOneData(dataList.get(position))) {
								Toast.makeText(mContext, R.string.over_choose_num,
										1000).show();
							}
							isShowOkBt();
							return;
						}
						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							// The tapped item is added to the shared list, and the done label is
							// rebuilt from the new size.
							Bimp.tempSelectBitmap.add(dataList.get(position));
							album_ok_button.setText("完成("
								+ Bimp.tempSelectBitmap.size() + "/1)");
						} else {
							Bimp.tempSelectBitmap.remove(dataList.get(position));
							chooseBt.setVisibility(View.GONE);
							album_ok_button.setText("完成("
									+ Bimp.tempSelectBitmap.size() + "/1)");
						}
						isShowOkBt();
					}
				});
	}

	public boolean removeOneData(ImageItemModel image) {
		// Returns true only when the image was in the shared list and has been removed; the match
		// follows ImageItemModel's equals.
		if (Bimp.tempSelectBitmap.contains(image)) {
			Bimp.tempSelectBitmap.remove(image);
			album_ok_button.setText("完成("
					+ Bimp.tempSelectBitmap.size() + "/1)");
			return true;
		}
		return false;
	}

	/**
	 * While anything is selected both buttons are white and clickable, otherwise grey and
	 * unclickable; the label is rewritten in both cases, so an empty selection shows a count of 0.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			album_ok_button.setText("完成(" + Bimp.tempSelectBitmap.size()+ "/1)");
			album_preview.setPressed(true);
			album_ok_button.setPressed(true);
			album_preview.setClickable(true);
			album_ok_button.setClickable(true);
			album_ok_button.setTextColor(Color.WHITE);
			album_preview.setTextColor(Color.WHITE);
		} else {
			album_ok_button.setText("完成("+ Bimp.tempSelectBitmap.size() + "/1)");
			album_preview.setPressed(false);
			album_preview.setClickable(false);
			album_ok_button.setPressed(false);
			album_ok_button.setClickable(false);
			album_ok_button.setTextColor(Color.parseColor("#E1E0DE"));
			album_preview.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen without setting a result, so the caller gets the default
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HAlbumDnPicActivity.this.finish();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// Refreshes the buttons on return, because CGalleryActivity may have changed the shared
		// list while it was in front.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gridImageAdapter = null;
	}

	// sorts pictures by time, newest first
	public class YMDComparator implements Comparator<ImageItemModel> {
		public int compare(ImageItemModel lhs, ImageItemModel rhs) {
			// The arguments are swapped against natural order, so larger time strings sort first;
			// a null time throws NullPointerException.
			return rhs.getTime().compareTo(lhs.getTime());
		}
	}

}
