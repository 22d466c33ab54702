/*
 * Holds one monthly plan item for staff at levels one and two. Besides the target, action and
 * content texts, it names the approver, publisher, co-worker and superior each by id and display
 * name, and it records the month by its first day. fz is the only numeric field; every other field
 * is a raw string.
 */
package com.erp.hongyar.model;

/**
 * 月计划 (职级 1~2; SGE00005 xz=2 应答 list 的一项)
 */
public class HWorkPlanMonthModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String xh; // 序号
    /**
     * Kept as text; set state and n_state together so the code and the shown name stay consistent.
     */
    private String state; // 状态代码 0 未提交 / 1 待审 / 2 已提交 / 3、4 终态
    private String n_state; // 状态名称
    /**
     * An int, so a value missing from a reply reads as 0 rather than null, and weights can be
     * summed without parsing.
     */
    private int fz; // 权重分
    private String hlzb; // 目标 (衡量指标)
    private String xdfa; // 行动方案
    private String yjwc; // 预计完成
    private String ygznr; // 工作内容
    private String dfld; // 上级领导编码
    /**
     * Each id field here has a matching n_ name field; change both, or views show a stale name.
     */
    private String cbr; // 审批人编码
    private String n_cbr; // 审批人姓名
    private String fbr; // 发布人编码
    private String n_fbr; // 发布人姓名
    private String xbr; // 协办人编码
    private String n_xbr; // 协办人姓名
    /**
     * Unlike the level-three model, the superior's name is carried here, so no separate lookup is
     * needed to show it.
     */
    private String n_dfld; // 上级领导姓名
    /**
     * Holds the first day of the plan month, so substring(0, 7) of a well-formed value gives the
     * yyyy-MM part.
     */
    private String kssj; // 计划月份的第一天 yyyy-MM-dd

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

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public String getHlzb() {
        return hlzb;
    }

    public void setHlzb(String hlzb) {
        this.hlzb = hlzb;
    }

    public String getXdfa() {
        return xdfa;
    }

    public void setXdfa(String xdfa) {
        this.xdfa = xdfa;
    }

    public String getYjwc() {
        return yjwc;
    }

    public void setYjwc(String yjwc) {
        this.yjwc = yjwc;
    }

    public String getYgznr() {
        return ygznr;
    }

    public void setYgznr(String ygznr) {
        this.ygznr = ygznr;
    }

    public String getDfld() {
        return dfld;
    }

    public void setDfld(String dfld) {
        this.dfld = dfld;
    }

    public String getCbr() {
        return cbr;
    }

    public void setCbr(String cbr) {
        this.cbr = cbr;
    }

    public String getN_cbr() {
        return n_cbr;
    }

    public void setN_cbr(String n_cbr) {
        this.n_cbr = n_cbr;
    }

    public String getFbr() {
        return fbr;
    }

    public void setFbr(String fbr) {
        this.fbr = fbr;
    }

    public String getN_fbr() {
        return n_fbr;
    }

    public void setN_fbr(String n_fbr) {
        this.n_fbr = n_fbr;
    }

    public String getXbr() {
        return xbr;
    }

    public void setXbr(String xbr) {
        this.xbr = xbr;
    }

    public String getN_xbr() {
        return n_xbr;
    }

    public void setN_xbr(String n_xbr) {
        this.n_xbr = n_xbr;
    }

    public String getN_dfld() {
        return n_dfld;
    }

    public void setN_dfld(String n_dfld) {
        this.n_dfld = n_dfld;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }
}
