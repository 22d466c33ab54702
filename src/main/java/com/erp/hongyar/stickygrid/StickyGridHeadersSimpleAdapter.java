package com.erp.hongyar.stickygrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 分组网格的适配器：相邻且 getHeaderId 相同的条目为一组，每组上方显示 getHeaderView 返回的标题。
 * 交给 StickyGridHeadersGridView.setAdapter 即可；普通 ListAdapter 则不分组。
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * @return 第 position 项所属分组的 id
     */
    long getHeaderId(int position);

    /**
     * 第 position 项所属分组的标题视图，convertView 可复用（可能为 null）
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
