/*
 * A small stand-in written for this project, replacing Banner 1.x (com.youth.banner),
 * which cannot be had here (the served 2.x has another API). Only what the app calls.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 一页一张图（由 ImageLoader 加载），底部是当前页的标题和指示器，
 * 每隔 delayTime 自动翻到下一页（手指按住时暂停），点一页调用 OnBannerListener.OnBannerClick(位置)。
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout circleIndicator;
    private final TextView numIndicator;

    private ImageLoaderInterface<? extends View> imageLoader;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private int delayTime = BannerConfig.TIME;
    private OnBannerListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1) {
                // When autoplay passes the last page, the stub jumps straight back to page 0
                // without the scroll animation; Banner 1.x instead adds one extra copy of a page
                // at each end, so autoplay keeps moving forward in a loop.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(dp(10), dp(5), dp(10), dp(5));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView);

        circleIndicator = new LinearLayout(context);
        circleIndicator.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(circleIndicator, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomBar.addView(numIndicator, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomBar.setVisibility(GONE);
    }

    public Banner setImageLoader(ImageLoaderInterface<? extends View> imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            viewPager.setPageTransformer(false, null);
        }
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    /** 见 BannerConfig 的 *_INDICATOR* 常量。 */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        return this;
    }

    /** BannerConfig.LEFT / CENTER / RIGHT */
    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** 按设置好的图片、标题和样式显示第一页，开始自动翻页。 */
    public Banner start() {
        applyStyle();
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(0, false);
        showPosition(0);
        started = true;
        startAutoPlay();
        return this;
    }

    private void applyStyle() {
        boolean showTitle = (bannerStyle == BannerConfig.NUM_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE) && !titles.isEmpty();
        boolean showCircle = bannerStyle == BannerConfig.CIRCLE_INDICATOR
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showNum = bannerStyle == BannerConfig.NUM_INDICATOR
                || bannerStyle == BannerConfig.NUM_INDICATOR_TITLE;

        boolean vertical = bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE;
        bottomBar.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        titleView.setLayoutParams(vertical
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        circleIndicator.setVisibility(showCircle ? VISIBLE : GONE);
        numIndicator.setVisibility(showNum ? VISIBLE : GONE);

        int horizontal;
        if (indicatorGravity == BannerConfig.LEFT) {
            horizontal = Gravity.LEFT;
        } else if (indicatorGravity == BannerConfig.RIGHT) {
            horizontal = Gravity.RIGHT;
        } else {
            horizontal = Gravity.CENTER_HORIZONTAL;
        }
        bottomBar.setGravity((showTitle && !vertical ? Gravity.RIGHT : horizontal) | Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(showTitle || showNum ? 0x44000000 : Color.TRANSPARENT);
        bottomBar.setVisibility(!imageUrls.isEmpty() && (showTitle || showCircle || showNum) ? VISIBLE : GONE);

        circleIndicator.removeAllViews();
        if (showCircle) {
            for (int i = 0; i < imageUrls.size(); i++) {
                View dot = new View(getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                dot.setBackground(shape);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                circleIndicator.addView(dot, lp);
            }
        }
    }

    private void showPosition(int position) {
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        numIndicator.setText(imageUrls.isEmpty() ? "" : (position + 1) + "/" + imageUrls.size());
        for (int i = 0; i < circleIndicator.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) circleIndicator.getChildAt(i).getBackground();
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
        }
    }

    private void startAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (started && imageUrls.size() > 1) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is just the number of images, with no extra pages at the ends, so a swipe
            // stops at the first and last image; Banner 1.x lets more than one image loop around
            // when swiped.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageLoader == null ? null : imageLoader.createImageView(getContext());
            if (view == null) {
                view = new ImageView(getContext());
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                ((ImageLoaderInterface) imageLoader).displayImage(getContext(), imageUrls.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
