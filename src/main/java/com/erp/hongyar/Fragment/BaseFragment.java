/*
 * Base for the main-screen page fragments. onAttach keeps the host cast to MainActivity, so
 * attaching to any other host fails at once. getMyActivity returns the current host cast to
 * BaseActivity.
 */
package com.erp.hongyar.Fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.erp.hongyar.activity.BaseActivity;
import com.erp.hongyar.activity.MainActivity;

/**
 * 主界面各页的基类
 */
public class BaseFragment extends Fragment {

    protected MainActivity activity;
    protected SharedPreferences share;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    public BaseActivity getMyActivity() {
        return (BaseActivity) getActivity();
    }
}
