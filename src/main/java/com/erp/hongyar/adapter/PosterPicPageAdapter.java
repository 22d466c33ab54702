/*
 * Feeds a ViewPager of poster images that seems endless: it reports Integer.MAX_VALUE pages and
 * maps each page to an image by its position modulo the list size. Each page is a new ImageView
 * loaded by Glide, added to the container and used as its own page key, then removed when the
 * pager destroys it. Taps and long presses go to the PosterPicInterface the host supplies.
 */
package com.erp.hongyar.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

public class PosterPicPageAdapter extends PagerAdapter {

    Activity context;

    private List<String> mposterImage;
    private ViewPager mPosterPager;
    private PosterPicInterface posterPicInterface;
    private ImageView currImg;

    public interface PosterPicInterface {
        void onClickPosterPicItem();

        //长按事件
        void onLongClickPosterPicItem(ImageView imageView);
    }

    public PosterPicPageAdapter(Activity context, PosterPicInterface posterPicInterface) {
        this.context = context;
        this.posterPicInterface = posterPicInterface;
    }

    /**
     * Must be called with a non-empty list before the pager builds any page, since instantiateItem
     * takes the position modulo the list size.
     */
    public void appendList(List<String> mposterImage, ViewPager mPosterPager, int currentItem) {
        this.mposterImage = mposterImage;
        this.mPosterPager = mPosterPager;
    }

    public ImageView getCurrImg() {
        return this.currImg;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * The object instantiateItem returns is the view itself, so an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageview = new ImageView(context);
        imageview.setAdjustViewBounds(true);
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);//比例
        imageview.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        //点击图片动作设置
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posterPicInterface.onClickPosterPicItem();
            }
        });
        imageview.setOnLongClickListener(new OnMyLongClickListener(imageview));
        // With three images, page 7 shows image 7 % 3 = 1, the second one, so the images repeat in
        // order as the user swipes.
        Glide.with(context).load(mposterImage.get(position % mposterImage.size())).into(imageview);
        container.addView(imageview);
        return imageview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    // 长按功能实现
    class OnMyLongClickListener implements View.OnLongClickListener {
        private ImageView imageView;

        public OnMyLongClickListener(ImageView imageView) {
            this.imageView = imageView;
        }

        public boolean onLongClick(View v) {
            posterPicInterface.onLongClickPosterPicItem(this.imageView);
            // Returning true consumes the long press so the click listener does not also fire when
            // the finger lifts.
            return true;
        }
    }

}
