/*
 * Shows the pictures held in the shared Bimp.tempSelectBitmap list as full-screen zoomable pages
 * in a ViewPager, and lets the user delete the picture on screen. onCreate inflates the layout and
 * wires the three buttons. afterView then builds one PhotoView page per selected bitmap, installs
 * the adapter and jumps to the page named by the "position" extra. The page listener keeps
 * location in step with the visible page, and gallery_del uses it to remove the same index from
 * both the shared selection list and the page list, so the two lists must stay in the same order.
 */
package com.erp.hongyar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.erp.hongyar.R;
import com.erp.hongyar.adapter.GalleryPageAdapter;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.model.ReceiptModel;
import com.erp.hongyar.utils.PhotoUtils.Bimp;
import com.erp.hongyar.view.PhotoView;
import com.erp.hongyar.view.ViewPagerFixed;

import java.util.ArrayList;

public class CGalleryActivity extends BaseActivity {

	protected Intent intent;
	protected Context mContext;
	protected int position;
	/**
	 * Index of the page on screen. It starts at 0 and only pageChangeListener updates it, so a
	 * delete before any page change removes the first picture.
	 */
	protected int location = 0;
	protected PhotoView img;

	protected Button gallery_del,gallery_back,gallery_send;
	protected ViewPagerFixed gallery_viewfixed;
	/**
	 * Holds one page view per entry of Bimp.tempSelectBitmap, in the same order; gallery_del
	 * relies on index i here matching index i there.
	 */
	protected ArrayList<View> listViews = null;
    protected GalleryPageAdapter adapter;

    public static ReceiptModel  receiptmodel;
    protected HDayPlanModel seleModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		onViewChanged();
	}
	
	public void onViewChanged(){
		gallery_viewfixed = findViewById(R.id.gallery_viewfixed);
		gallery_del=findViewById(R.id.gallery_del);
		gallery_back=findViewById(R.id.gallery_back);
		gallery_send=findViewById(R.id.gallery_send);
		// findViewById returns null for an id missing from the layout, so each button is wired
		// only when it exists.
		if(gallery_del!=null){
			gallery_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gallery_del();
				}
			});
		}
		if(gallery_send!=null){
			gallery_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gallery_send();
				}
			});
		}
		if(gallery_back!=null){
			gallery_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gallery_back();
				}
			});
		}
		afterView();
	}

	protected void afterView() {
		mContext = this;
		intent = this.getIntent();
		listViews = new ArrayList<View>();
		listViews.clear();
		// Runs before the pages are built, so the count it shows comes straight from the shared
		// list, not from listViews.
		isShowOkBt();
		// The listener is registered before setCurrentItem below, so jumping to the start page can
		// also update location.
		gallery_viewfixed.setOnPageChangeListener(pageChangeListener);
		// Pages are built from the shared selection list in its current order; an empty list
		// leaves the pager with no pages.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			Log.i("selectbmpsize", "" + Bimp.tempSelectBitmap.size());
			initList(Bimp.tempSelectBitmap.get(i).getBitmap());
		}
		adapter = new GalleryPageAdapter(listViews);
		gallery_viewfixed.setAdapter(adapter);
		gallery_viewfixed.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
		Bundle b = intent.getExtras();
		// Callers must start this screen with extras, because the Bundle is used without a null
		// check.
		seleModel = (HDayPlanModel) b.getSerializable("model");
		// 调用方（三个相册界面）以字符串 "position" 传入要显示的页
		int startPage = b.getString("position") == null ? 0 : Integer.parseInt(b.getString("position"));
		// A missing "position" gives page 0, and a non-numeric string makes parseInt throw
		// NumberFormatException; ViewPager clamps an index past the last page to the last page.
		gallery_viewfixed.setCurrentItem(startPage);
	}

	public void gallery_back(){
		finish();
	}

	public void gallery_del(){
		// the last remaining picture cannot be deleted
		if (listViews.size() == 1) {

		} else {
			// Removes the entry from the shared list first, then the page at the same index, so
			// both lists shrink together; the pager's attached children are cleared before the
			// adapter is told the data changed.
			Bimp.tempSelectBitmap.remove(location);
			gallery_viewfixed.removeAllViews();
			listViews.remove(location);
			adapter.setListViews(listViews);
			// The label is rebuilt from the shared list size after the removal, e.g. 3 pictures
			// become 2.
			gallery_send.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8)");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only closes the screen; any deletions were already applied to the shared list.
	 */
	public void gallery_send(){
		finish();
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int selectedPage) {
			location = selectedPage;
		}
	};

	/**
	 * Wraps one bitmap in a new full-size PhotoView on black and appends it to listViews; img ends
	 * up pointing at the last page built.
	 */
	private void initList(Bitmap bm) {
		img = new PhotoView(this);
		img.setBackgroundColor(Color.BLACK);
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);
		Log.i("listViewssize", "" + listViews.size());
	}

	/**
	 * With an empty shared list the send button is greyed out and made unclickable; otherwise it
	 * shows the count and is enabled, and the text changes only in that case.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			gallery_send.setText("完成(" + Bimp.tempSelectBitmap.size()+ "/8)");
			gallery_send.setPressed(true);
			gallery_send.setClickable(true);
			gallery_send.setTextColor(Color.WHITE);
		} else {
			gallery_send.setPressed(false);
			gallery_send.setClickable(false);
			gallery_send.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

}
