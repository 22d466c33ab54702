/*
 * Shows the images passed in the launching intent as a swipeable pager, with a row of dot
 * indicators that follows the current page. A long press on a picture opens a popup that can save
 * that picture as a JPEG on external storage. onCreate inflates the layout and calls
 * onViewChanged, which binds the views, wires the buttons and adapter callbacks, attaches the
 * adapter and page listener, and then calls afterViews to read the extras and fill the pager and
 * dots. The position field is shared by the page listener and the dot builder. choseImage is set
 * by the long-press callback and read by the download button.
 */
package com.erp.hongyar.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.erp.hongyar.R;
import com.erp.hongyar.adapter.PosterPicPageAdapter;
import com.erp.hongyar.model.HDayPlanImageUrlModel;
import com.erp.hongyar.view.MediaScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HPictureActivity extends BaseActivity {

    protected TextView home_news_title;

    protected RelativeLayout pop_parent;

    protected ImageView choseImage;

    protected Button download;

    protected Button cancel;

    protected LinearLayout linear_popup;

    protected ViewPager item_grida_vp;

    protected LinearLayout item_points;

    /**
     * Read from the "HDayPlanImageUrlList" extra; only each item's URL is used, copied into
     * posterImage.
     */
    protected List<HDayPlanImageUrlModel> modellist;

    protected PosterPicPageAdapter posterPager;

    /**
     * Created in afterViews before initPoints fills it; the page listener reads it, so it must be
     * filled before any page is selected.
     */
    private List<ImageView> points; // 点集合

    private List<String> posterImage = null; // 海报集合

    // 保存上一个页卡索引号
    protected int position = 0;

    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    protected boolean finish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hpicture);
        // Must follow setContentView, because every findViewById below looks up views in that
        // layout.
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = findViewById(R.id.home_news_title);
        pop_parent = findViewById(R.id.pop_parent);
        download = findViewById(R.id.download);
        cancel = findViewById(R.id.cancel);
        linear_popup = findViewById(R.id.linear_popup);
        item_grida_vp = findViewById(R.id.item_grida_vp);
        item_points = findViewById(R.id.item_points);

        if (pop_parent != null) {
            pop_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_parent();
                }
            });
        }
        if (download != null) {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves first and then hides the popup, so choseImage is still the
                    // long-pressed view while the bitmap is read.
                    dayplay_download_imag();
                    pop_parent();
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        // A plain tap on a picture closes the screen; a long press remembers the pressed view and
        // slides the save/cancel popup in.
        posterPager = new PosterPicPageAdapter(this, new PosterPicPageAdapter.PosterPicInterface() {


            @Override
            public void onClickPosterPicItem() {
                finish();
            }

            @Override
            public void onLongClickPosterPicItem(ImageView imageview) {
                choseImage = imageview;
                // Drops any earlier cache, so the buildDrawingCache call in dayplay_download_imag
                // captures what the view shows now.
                imageview.destroyDrawingCache();
                pop_parent.setVisibility(View.VISIBLE);
                linear_popup.startAnimation(AnimationUtils.loadAnimation(HPictureActivity.this, R.anim.popup_in));
            }

        });
        // The adapter and listener are attached first, because afterViews calls setCurrentItem and
        // appendList on the pager.
        initPoster();
        afterViews();
    }

    /**
     * Plays the slide-out animation on the popup and hides the overlay; cancel does the same.
     */
    protected void pop_parent() {
        linear_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
        pop_parent.setVisibility(View.GONE);
    }

    protected void cancel() {
        linear_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
        pop_parent.setVisibility(View.GONE);
    }

    /**
     * 滑动图片
     */

    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The parameter shadows the field, so the outer instance is named explicitly to store
            // the selected page.
            HPictureActivity.this.position = position;

            // Every dot is reset first, so exactly one dot is highlighted afterwards.
            for (int i = 0; i < points.size(); i++) {
                points.get(i).setBackgroundResource(R.drawable.home_feature_point);
            }

            // Every branch highlights position modulo the dot count; for example, with 3 dots,
            // page 4 lights dot 1.
            if (points.size() == 3) {
                points.get(HPictureActivity.this.position % points.size())
                        .setBackgroundResource(R.drawable.home_feature_point_cur);
            } else if (points.size() == 6) {
                points.get(HPictureActivity.this.position % points.size())
                        .setBackgroundResource(R.drawable.home_feature_point_cur);
            } else {
                points.get(HPictureActivity.this.position % points.size())
                        .setBackgroundResource(R.drawable.home_feature_point_cur);
            }
        }
    }

    private void initPoster() {
        item_grida_vp.setAdapter(posterPager);
        item_grida_vp.setOnPageChangeListener(new PosterPageChange());
    }

    /**
     * 初始化点图标
     */
    private void initPoints() {
        // The margins are raw pixels: 4 on the left and right, 15 on the top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 15, 4, 15);

        // Clears the container's old dot views before one dot is added per image.
        item_points.removeAllViews();
        for (int i = 0; i < posterImage.size(); i++) {
            ImageView point = new ImageView(this);

            // Highlights the starting page's dot; for example, position 5 with 3 images marks dot
            // 2.
            if (i == position % posterImage.size()) {
                point.setBackgroundResource(R.drawable.home_feature_point_cur);
            } else {
                point.setBackgroundResource(R.drawable.home_feature_point);
            }

            point.setLayoutParams(params);
            points.add(point);
            item_points.addView(point);
        }

    }

    /**
     * Writes the long-pressed picture to external storage, inside a honyarYS_img folder, and
     * registers it with the media scanner.
     */
    protected void dayplay_download_imag() {
        File sdCardDir = Environment.getExternalStorageDirectory();

        // The name is a 14-digit timestamp to the second, so two saves in the same second map to
        // the same file; FileOutputStream then overwrites it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = sdf.format(new Date(System.currentTimeMillis()));

        // Renders the view into its drawing cache, so the bitmap is the image as displayed rather
        // than the source file.
        choseImage.buildDrawingCache();
        Bitmap bitmap = choseImage.getDrawingCache();

        try {
            String dirPath = sdCardDir.toString() + "/honyarYS_img";
            File resolverDir = new File(dirPath);
            // Creates the folder when it is missing; if mkdirs fails, the method returns with no
            // toast and no file.
            if (!resolverDir.isDirectory()) {
                if (!resolverDir.mkdirs()) {
                    return;
                }
            }

            File file = new File(resolverDir, filename + ".jpg");
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);

            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // 最后通知图库更新
            MediaScanner mMediaScanner = new MediaScanner(this);
            // Tells the media scanner about the new file, with the MIME type for "jpg", so it
            // appears in the system gallery.
            mMediaScanner.scanFile(file,
                    new String(MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")));
            // Frees the cached bitmap once it has been written.
            choseImage.destroyDrawingCache();
            Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any failure while creating or writing the file is only logged; no success toast is
            // shown.
            e.printStackTrace();
        }
    }

    public void afterViews() {
        // Expects the extras "position", "title" and "HDayPlanImageUrlList" from the launching
        // intent.
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        String title = bundle.getString("title");
        home_news_title.setText(title);
        modellist = (List<HDayPlanImageUrlModel>) bundle.getSerializable("HDayPlanImageUrlList");

        points = new ArrayList<ImageView>();
        posterImage = new ArrayList<String>();

        for (int i = 0; i < modellist.size(); i++) {
            posterImage.add(modellist.get(i).getUrl());
        }
        // Runs after points and posterImage are created and position is read, so the correct dot
        // starts highlighted.
        initPoints();

        // Jumps to the requested page before appendList hands the URL list to the adapter.
        item_grida_vp.setCurrentItem(position);
        posterPager.appendList(posterImage, item_grida_vp, 0);
    }
}
