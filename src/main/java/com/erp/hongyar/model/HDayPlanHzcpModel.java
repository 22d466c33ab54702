/*
 * Holds one product series picked for a channel customer before it is sent as JSON; its fields
 * match HDayPlanXLModel field for field.
 */
package com.erp.hongyar.model;

/**
 * 合作产品系列 (渠道客户的选中项, 以 JSON 提交)
 */
public class HDayPlanHzcpModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String tjz5; // 系列代码
    private String tjz5mc; // 系列名称

    public String getTjz5() {
        return tjz5;
    }

    public void setTjz5(String tjz5) {
        this.tjz5 = tjz5;
    }

    public String getTjz5mc() {
        return tjz5mc;
    }

    public void setTjz5mc(String tjz5mc) {
        this.tjz5mc = tjz5mc;
    }
}
