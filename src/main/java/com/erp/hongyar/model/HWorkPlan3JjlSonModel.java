/*
 * Holds one action plan under a level-three monthly target. It repeats the parent's status,
 * description, measure and due fields but has no approver, superior or nested list, so those come
 * only from the owning HWorkPlan3JjlDetail2Model.
 */
package com.erp.hongyar.model;

/**
 * 三级及以上月计划的一条行动方案 (HWorkPlan3JjlDetail2Model.zson 的一项)
 */
public class HWorkPlan3JjlSonModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String xh; // 序号
    /**
     * The status code and the status name arrive separately; keep them in step whenever either one
     * changes.
     */
    private String state; // 状态代码
    private String n_state; // 状态名称
    private String zbms; // 指标描述
    private String hlzb; // 衡量指标
    private String yjwc; // 预计完成

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getN_state() {
        return n_state;
    }

    public void setN_state(String n_state) {
        this.n_state = n_state;
    }

    public String getZbms() {
        return zbms;
    }

    public void setZbms(String zbms) {
        this.zbms = zbms;
    }

    public String getHlzb() {
        return hlzb;
    }

    public void setHlzb(String hlzb) {
        this.hlzb = hlzb;
    }

    public String getYjwc() {
        return yjwc;
    }

    public void setYjwc(String yjwc) {
        this.yjwc = yjwc;
    }
}
