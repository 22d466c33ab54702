/*
 * Holds one superior offered as an approver choice in a work plan, as an id, a name and a default
 * flag.
 */
package com.erp.hongyar.model;

/**
 * 上级领导: 工作计划里可选的审批领导 (rankRelationship 应答 data.sjld 的一项)
 */
public class HWorkPlanSJLDModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String ygbm; // 员工编码
    private String ygxm; // 员工姓名
    /**
     * A flag on each row, so a reply can mark none or several rows as default; nothing here
     * enforces exactly one.
     */
    private String mr; // "1" 为默认领导

    public String getYgbm() {
        return ygbm;
    }

    public void setYgbm(String ygbm) {
        this.ygbm = ygbm;
    }

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

    public String getMr() {
        return mr;
    }

    public void setMr(String mr) {
        this.mr = mr;
    }
}
