package com.erp.hongyar.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Public-field row holder. The adapters here each declare a nested ViewHolder that shadows this
 * one.
 */
public class ViewHolder {

    public CheckBox view_choose;
    public TextView item_sort_name;
    public TextView item_sort_tel;
    public TextView item_sort_dept;
    public TextView item_sort_ygbm;
    public TextView catalog;
    public RelativeLayout rellayout;
}
