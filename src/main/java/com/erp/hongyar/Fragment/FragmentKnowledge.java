/*
 * Main-screen page fragment that only inflates the knowledge-base layout and adds nothing beyond
 * BaseFragment.
 */
package com.erp.hongyar.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erp.hongyar.R;

/**
 * 主界面第 2 页: 知识库
 */
public class FragmentKnowledge extends BaseFragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public FragmentKnowledge() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_knowledge, container, false);
    }
}
