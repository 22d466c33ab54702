/*
 * Callbacks an implementing adapter provides for moving a RecyclerView row between positions,
 * dismissing a row, and a row being selected and cleared.
 */
package com.erp.hongyar.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {
    //数据交换
    void onItemMove(RecyclerView.ViewHolder srcHolder,int fromPosition, int toPosition);
    //数据删除
    void onItemDismiss(RecyclerView.ViewHolder srcHolder);

    void onItemClear(RecyclerView.ViewHolder srcHolder);

    void onItemSelect(RecyclerView.ViewHolder srcHolder);

}
