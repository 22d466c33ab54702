/*
 * Main-screen page fragment that only inflates the coupon layout and adds nothing beyond
 * BaseFragment.
 */
package com.erp.hongyar.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erp.hongyar.R;

/**
 * 主界面第 3 页: 优惠券
 */
public class CouponListFragment extends BaseFragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public CouponListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }
}
