/*
 * Pages a ViewPager through views built by the caller, adding each View object to the container as
 * its own page. Each view also serves as its page key, so isViewFromObject compares by identity.
 */
package com.erp.hongyar.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 图片预览的翻页适配器，每页是一个现成的 View
 *
 * @ClassName: GalleryPageAdapter
 */
public class GalleryPageAdapter extends PagerAdapter {

    private ArrayList<View> listViews;

    public GalleryPageAdapter(ArrayList<View> listViews) {
        setListViews(listViews);
    }

    /**
     * 换成新的页面列表（删除图片后），随后调用 notifyDataSetChanged 刷新
     */
    public void setListViews(ArrayList<View> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return listViews == null ? 0 : listViews.size();
    }

    /**
     * 删除一页后所有页面重新生成
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so after setListViews and
        // notifyDataSetChanged the pager removes and re-adds all pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = listViews.get(position);
        // addView throws IllegalStateException for a child that already has a parent, so a view
        // still attached elsewhere is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
