/*
 * Labels one group heading in the expense to-do list; the name is set at construction and can be
 * changed later.
 */
package com.erp.hongyar.model;

/**
 * 报销待办列表的一个分组 (个人报销、对公报销、生产性支付、工会报销).
 */
public class GroupItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String name; // 分组名称

    public GroupItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
