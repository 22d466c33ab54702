/*
 * Holds one product series that a channel customer already has. Its fields match HDayPlanHzcpModel
 * one for one, so values can be copied straight across between the two types.
 */
package com.erp.hongyar.model;

/**
 * 渠道客户已有的合作产品系列 (SGE00042 应答 xl 的一项)
 */
public class HDayPlanXLModel extends BaseModel {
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
