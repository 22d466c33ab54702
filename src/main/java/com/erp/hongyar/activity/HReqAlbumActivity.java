/*
 * Lets the user pick up to eight photos from the device's albums, shown in a sticky-header grid
 * grouped by capture time, and uploads them with the ids from the "HDayPlanModel" extra. onCreate
 * calls afterInject to set up the context, intent, placeholder bitmap and broadcast receiver
 * before the layout exists. It then calls onViewChanged, which binds the buttons and calls
 * afterViews to load the images, assign header ids, sort them and set the adapter. Selection lives
 * in the static list Bimp.tempSelectBitmap, which the grid adapter, the preview screen and the
 * upload all read. The OK button's count and look are refreshed from that list's size after each
 * change. The receiver registered in afterInject is unregistered in onDestroy.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.AlbumGridViewAdapter;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.model.ImageBucketModel;
import com.erp.hongyar.model.ImageItemModel;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.stickygrid.StickyGridHeadersGridView;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.PhotoUtils.AlbumHelper;
import com.erp.hongyar.utils.PhotoUtils.Bimp;
import com.erp.hongyar.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class HReqAlbumActivity extends Activity {

    protected Context mContext;

    protected TextView warm_no_photo;

    protected Button album_preview;

    protected Button album_back;

    protected Button album_ok_button;

    protected Button album_cancel;

    protected StickyGridHeadersGridView album_grid;

    protected HDayPlanModel seleModel;

    protected ArrayList<ImageItemModel> dataList;
    /**
     * Public and static, so other classes can reach the buckets loaded by the latest afterViews.
     */
    public static List<ImageBucketModel> contentList;
    protected AlbumGridViewAdapter gridImageAdapter;

    protected Intent intent;

    protected AlbumHelper helper;

    protected static Bitmap bitmap;

    /**
     * When a "data.broadcast.action" broadcast arrives, the receiver only redraws the grid, so
     * selection changes made elsewhere in the shared list become visible.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新界面
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because it touches no views, only the intent, resources and
        // receiver registration.
        afterInject();
        setContentView(R.layout.activity_album);
        onViewChanged();
    }

    public void onViewChanged() {
        warm_no_photo = findViewById(R.id.warm_no_photo);
        album_preview = findViewById(R.id.album_preview);
        album_back = findViewById(R.id.album_back);
        album_ok_button = findViewById(R.id.album_ok_button);
        album_cancel = findViewById(R.id.album_cancel);
        album_grid = findViewById(R.id.album_grid);

        if (album_cancel != null) {
            album_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    album_cancel();
                }
            });
        }
        if (album_preview != null) {
            album_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    album_preview();
                }
            });
        }
        if (album_ok_button != null) {
            album_ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    album_ok_button();
                }
            });
        }
        if (album_back != null) {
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
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        // 注册广播，收到后刷新图片列表
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        // This registration pairs with unregisterReceiver in onDestroy; removing either side
        // breaks that pairing.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void afterViews() {
        seleModel = (HDayPlanModel) getIntent().getExtras().getSerializable("HDayPlanModel");
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<ImageItemModel>();

        // Maps each distinct time string to the header id it was first given.
        Map<String, Integer> indexForSection = new HashMap<String, Integer>();
        // Flattens every bucket's images into one list for the grid.
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
        }

        // 给每个ImageItemModel附加sectionId
        int sectionId = 1;
        // Header ids follow the order in which times are first seen; for example, times A, B, A
        // get ids 1, 2, 1. Images that share a time therefore share a header even after sorting.
        for(ListIterator<ImageItemModel> listIterator = dataList.listIterator();listIterator.hasNext();){
            ImageItemModel imageItemModel = listIterator.next();
            String time = imageItemModel.getTime();
            if(!indexForSection.containsKey(time)){
                imageItemModel.setHeaderId(sectionId);
                indexForSection.put(time,sectionId);
                sectionId++;
            } else {
                int currentHeaderId = indexForSection.get(time);
                imageItemModel.setHeaderId(currentHeaderId);
            }
        }

        // Sorting happens after ids are assigned, so ids reflect bucket order while the display
        // order is newest first.
        Collections.sort(dataList, new YMDComparator());

        // The adapter receives the shared selection list, so its check states match what other
        // screens have selected.
        gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
        album_grid.setAdapter(gridImageAdapter);
        // The no-photo warning replaces the grid when dataList is empty.
        album_grid.setEmptyView(warm_no_photo);
        // Shows the selection count against the limit of 8; for example, with 3 selected the text
        // is 完成(3/8).
        album_ok_button.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8" + ")");
        initListener();
        isShowOkBt();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen but, unlike album_back, leaves the shared selection intact.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Clears the whole selection but stays on this screen, then redraws the grid and greys out the
     * buttons.
     */
    public void album_cancel() {
        // 恢复图片选中状态
        Bimp.tempSelectBitmap.clear();
        gridImageAdapter.notifyDataSetChanged();
        isShowOkBt();
    }

    public void album_back() {
        Bimp.tempSelectBitmap.clear();
        finish();
    }

    /**
     * Does nothing while nothing is selected. Otherwise it reuses the launching intent, adds
     * "model" and "position" "1", and points it at CGalleryActivity.
     */
    public void album_preview() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", seleModel);
            bundle.putString("position", "1");
            intent.putExtras(bundle);
            intent.setClass(mContext, CGalleryActivity.class);
            startActivity(intent);
        }
    }

    /**
     * photoInitpull reads the selection synchronously while it builds the request, so the list may
     * only be cleared after it returns; the upload itself continues in the background.
     */
    public void album_ok_button() {
        photoInitpull();
        Bimp.tempSelectBitmap.clear();
        finish();
    }

    @Override
    protected void onRestart() {
        // Refreshes the buttons when the user comes back from another screen, such as the preview,
        // that shares the selection list.
        isShowOkBt();
        super.onRestart();
    }

    private void photoInitpull() {
        String url = "http://203.0.113.10:9106/app/api";

        // The three ids from the intent's model go into a JSON "content" field built by HttpTools
        // with the request code and platform string exactly as written.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("logid", seleModel.getLogid());
        map.put("userid", seleModel.getUserid());
        map.put("imageid", seleModel.getImageid());

        RequestParams params = new RequestParams();
        params.addBodyParameter("content", HttpTools.getRequestJson(map, "SGE00025", "Anroid"));

        // Re-encodes each selected image into the app's cache. For example, the second item with
        // path /x/IMG.jpg becomes 2_IMG.jpg; the index prefix keeps names apart when two images
        // share a base name.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            String path = Bimp.tempSelectBitmap.get(i).getImagePath();

            Bitmap bit = Bimp.tempSelectBitmap.get(i).getBitmap();
            File file = new File(getCacheDir(), (i + 1) + "_" + new File(path).getName());

            FileOutputStream fOut = null;
            try {
                // Each selected bitmap is re-encoded at JPEG quality 40 into a file of the app's
                // cache, so the original on disk stays as it is.
                fOut = new FileOutputStream(file);
                // 把位图输出到指定的文件中
                bit.compress(Bitmap.CompressFormat.JPEG, 40, fOut);
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            File file2 = new File(file.getAbsolutePath());
            // Parts are named file_1, file_2 and so on in selection order; a "fileType" value of
            // "image" is added once per image.
            params.addBodyParameter("file_" + (i + 1), file2);
            params.addBodyParameter("fileType", "image");
        }

        // The POST is asynchronous; its callbacks run after album_ok_button has already called
        // finish, and they use mContext for toasts.
        new AHttp().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("requstSuc", "reply: " + responseInfo.result);

                // An empty reply is ignored. Otherwise the JSON is parsed, and only a header
                // succflag of 1 shows the success toast and clears the selection.
                if (!StringUtils.isEmpty(responseInfo.result)) {
                    Response<Object> res = JSON.parseObject(responseInfo.result, Response.class);

                    if (res.getHeader().getSuccflag() == 1) {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.dayplan_upphoto),Toast.LENGTH_SHORT).show();
                        Bimp.tempSelectBitmap.clear();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Any transport failure shows a generic network error toast; the selection was
                // already cleared by album_ok_button.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.httpError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initListener() {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, final Button chooseBt) {
                // At the limit, every tap unchecks the toggle and hides the marker. If the tapped
                // image was already selected, it is removed, so 8 becomes 7. A new image leaves
                // the count at 8 and shows the over-limit toast.
                if (Bimp.tempSelectBitmap.size() >= 8) {
                    toggleButton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        Toast.makeText(mContext, R.string.over_choose_num, 1000).show();
                    }
                    return;
                }
                // Below the limit, the toggle state decides whether the image is added or removed,
                // and the label is updated each time.
                if (isChecked) {
                    chooseBt.setVisibility(View.VISIBLE);
                    Bimp.tempSelectBitmap.add(dataList.get(position));
                    album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8" + ")");
                } else {
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    chooseBt.setVisibility(View.GONE);
                    album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8" + ")");
                }
                isShowOkBt();
            }
        });

    }

    /**
     * Returns true only when the image was in the selection and has been removed; membership is
     * decided by the list's contains.
     */
    public boolean removeOneData(ImageItemModel imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8" + ")");
            return true;
        }
        return false;
    }

    /**
     * Sets the count label in both branches. The preview and OK buttons are clickable and white
     * only while at least one image is selected; otherwise they are greyed out and disabled.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8" + ")");
            album_preview.setPressed(true);
            album_ok_button.setPressed(true);
            album_preview.setClickable(true);
            album_ok_button.setClickable(true);
            album_ok_button.setTextColor(Color.WHITE);
            album_preview.setTextColor(Color.WHITE);
        } else {
            album_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8" + ")");
            album_preview.setPressed(false);
            album_preview.setClickable(false);
            album_ok_button.setPressed(false);
            album_ok_button.setClickable(false);
            album_ok_button.setTextColor(Color.parseColor("#E1E0DE"));
            album_preview.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Orders images newest first by comparing time strings in reverse; because the comparison is
     * on strings, the order is lexicographic, and Collections.sort keeps equal times in their
     * existing order.
     */
    public class YMDComparator implements Comparator<ImageItemModel>{
        @Override
        public int compare(ImageItemModel lhs, ImageItemModel rhs) {
            return rhs.getTime().compareTo(lhs.getTime());
        }
    }
}
