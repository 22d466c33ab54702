/*
 * Shows a list of HDayPlanModel sign-in records beside a map that groups their sign-in coordinates
 * into cluster markers. The records come from the intent extra HDayPlanList, which init reads on
 * every onResume. The camera starts on the first record at zoom 10, and tapping a row centres it
 * on that record at zoom 15. When the map reports it has loaded, onMapLoaded builds a
 * ClusterOverlay from all records and registers this activity as its renderer, through
 * getDrawAble, and as its click listener, through onClick. The MapView's lifecycle methods are
 * called from the matching activity callbacks.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanTrackAdapter;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.utils.ClusterClickListener;
import com.erp.hongyar.utils.ClusterItem;
import com.erp.hongyar.utils.ClusterOverlay;
import com.erp.hongyar.utils.ClusterRender;
import com.erp.hongyar.utils.RegionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDayPlanTrackActivity extends Activity implements
		AMap.OnMapLoadedListener, ClusterRender, ClusterClickListener {
	private AMap mAMap;
	private MapView mMapView;
    private TextView home_news_title;
    private ImageButton imag_back;
    private ListView dayplay_list;
	private List<HDayPlanModel> DayPlanlist;
	private HDayPlanTrackAdapter hDayPlanTrackAdapter;
	// 聚合管理类
	private ClusterOverlay mClusterOverlay;
	/**
	 * Radius in dp, converted to pixels by dp2px when the overlay is created.
	 */
	private int clusterRadius = 25;
	/**
	 * Cluster backgrounds keyed 1 to 4 by size band and filled lazily by getDrawAble, so each
	 * drawable is built only once.
	 */
	private Map<Integer, Drawable> mBackDrawAbles = new HashMap<Integer, Drawable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dayplan_track);
		mMapView = findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before its map is used.
		mMapView.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 地图未加载完成时聚合类尚未创建
		if (mClusterOverlay != null) {
			mClusterOverlay.onDestroy();
		}
		// The overlay is torn down before the MapView it draws on.
		mMapView.onDestroy();
	}

	/**
	 * Expects a non-empty list whose coordinates are strings that Double.parseDouble can parse, or
	 * it throws. The map and camera are set up only on the first call, while the title, list and
	 * adapter are rebuilt on every resume.
	 */
	private void init() {
		DayPlanlist = (List<HDayPlanModel>) getIntent().getExtras().getSerializable("HDayPlanList");
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					Double.parseDouble(DayPlanlist.get(0).getSignin_latitude()),
					Double.parseDouble(DayPlanlist.get(0).getSignin_longitude())), 10));
			mAMap.setOnMapLoadedListener(this);
			mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
				}
			});
		}
		home_news_title = findViewById(R.id.home_news_title);
		home_news_title.setText("足迹");
	    dayplay_list = findViewById(R.id.dayplay_list);
		imag_back = findViewById(R.id.imag_back);
		imag_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        hDayPlanTrackAdapter = new HDayPlanTrackAdapter();
        hDayPlanTrackAdapter.appendList(DayPlanlist, HDayPlanTrackActivity.this);
        dayplay_list.setAdapter(hDayPlanTrackAdapter);
        dayplay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes DayPlanlist directly, because the adapter was filled from that
				// same list.
				mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						Double.parseDouble(DayPlanlist.get(position).getSignin_latitude()),
						Double.parseDouble(DayPlanlist.get(position).getSignin_longitude())), 15));
			}
		});
	}

	@Override
	public void onMapLoaded() {
		// Builds the cluster items off the UI thread; mClusterOverlay stays null until this
		// finishes, which is why onDestroy checks it.
		new Thread() {
			public void run() {
				List<RegionItem> items = new ArrayList<RegionItem>();
				// 根据签到坐标生成聚合点
				for (HDayPlanModel dayPlanModel : DayPlanlist) {
					LatLng latLng = new LatLng(
							Double.parseDouble(dayPlanModel.getSignin_latitude()),
							Double.parseDouble(dayPlanModel.getSignin_longitude()));
					// Each item pairs the sign-in position with the value of getSignin().
					RegionItem regionItem = new RegionItem(latLng,dayPlanModel.getSignin());
					items.add(regionItem);
				}
				// 创建聚合操作类的实例
				mClusterOverlay = new ClusterOverlay(mAMap, items,
						dp2px(getApplicationContext(), clusterRadius),
						getApplicationContext());
				// 设置聚合marker的背景图片
				mClusterOverlay
						.setClusterRenderer(HDayPlanTrackActivity.this);
				// 设置点击事件
				mClusterOverlay
						.setOnClusterClickListener(HDayPlanTrackActivity.this);
			}
		}.start();
	}

	/**
	 * 在添加到地图上之前调用。可以在这里更新聚合外观
	 */
	@Override
	public Drawable getDrawAble(int clusterNum) {
		// Chooses a background by cluster size: 1 uses the marker icon, any other count below 5,
		// then 5 to 9, then 10 or more each get a 30 dp circle with rising alpha (159, 199, 235).
		// For example, clusterNum 7 falls into the third band and uses cache key 3.
		int radius = dp2px(getApplicationContext(), 30);
		if (clusterNum == 1) {
			Drawable bitmapDrawable = mBackDrawAbles.get(1);
			if (bitmapDrawable == null) {
				bitmapDrawable = 
			      getApplication().getResources().getDrawable(
						R.drawable.icon_openmap_mark);
			      mBackDrawAbles.put(1, bitmapDrawable);
			}

			return bitmapDrawable;
		} else if (clusterNum < 5) {
			Drawable bitmapDrawable = mBackDrawAbles.get(2);
			if (bitmapDrawable == null) {
				bitmapDrawable = new BitmapDrawable(null, drawCircle(radius,
						Color.argb(159, 210, 154, 6)));
				mBackDrawAbles.put(2, bitmapDrawable);
			}

			return bitmapDrawable;
		} else if (clusterNum < 10) {
			Drawable bitmapDrawable = mBackDrawAbles.get(3);
			if (bitmapDrawable == null) {
				bitmapDrawable = new BitmapDrawable(null, drawCircle(radius,
						Color.argb(199, 217, 114, 0)));
				mBackDrawAbles.put(3, bitmapDrawable);
			}
			return bitmapDrawable;
		} else {
			Drawable bitmapDrawable = mBackDrawAbles.get(4);
			if (bitmapDrawable == null) {
				bitmapDrawable = new BitmapDrawable(null, drawCircle(radius,
						Color.argb(235, 215, 66, 2)));
				mBackDrawAbles.put(4, bitmapDrawable);
			}

			return bitmapDrawable;
		}
	}

	/**
	 * 将dp值转换为px值
	 */
	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 gives
		// 37.5 + 0.5 = 38.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 绘制圆形背景
	 */
	private Bitmap drawCircle(int radius, int color) {
		// Square bitmap twice the radius wide; a 360-degree arc with useCenter true fills a solid
		// disc of that diameter.
		Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawArc(rectF, 0, 360, true, paint);
		return bitmap;
	}

	/**
	 * 在cluster被点击时调用,缩放地图以显示聚合内所有点
	 */
	@Override
	public void onClick(Marker marker, List<RegionItem> clusterItems) {
		// Fits the camera to the bounds of every item in the tapped cluster, with no padding.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (ClusterItem clusterItem : clusterItems) {
			builder.include(clusterItem.getPosition());
		}
		LatLngBounds latLngBounds = builder.build();
		mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
	}
}
