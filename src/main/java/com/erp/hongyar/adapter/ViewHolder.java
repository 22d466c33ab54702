package com.erp.hongyar.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Public-field row holder. HExpenseChooseJSRAdapter tags its rows with it and
 * HExpenseChooseJSRActivity reads it back on a row tap; the other adapters declare their own nested
 * ViewHolder.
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
