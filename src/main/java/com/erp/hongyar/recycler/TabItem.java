package com.erp.hongyar.recycler;

import java.util.List;

/**
 * 功能列表的一个分类 (rest home/funs 应答 data 的一项, 由 Gson 解析): 分类名和其下的功能项.
 * Gson 把 items 解析成 ArrayList, 所以调用方可以用迭代器删除其中的项.
 */
public class TabItem {

    private String type; // 分类名称, 如 "营销"、"服务"
    private List<Items> items; // 功能项

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }
}
