/*
 * Holds one monthly plan target for staff at level three and above. Its action plans are nested in
 * zson, so one reply row carries the whole tree. The status comes as both a code and a display
 * name, and the approver has both an id and a name, while the superior has only an id. All scalars
 * are raw strings, and zson starts empty with a getter that hands out the live list.
 */
package com.erp.hongyar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级及以上的月计划目标 (monthPlanList2 / fromMonthPlanList 应答 data.list 的一项), zson 为其行动方案
 */
public class HWorkPlan3JjlDetail2Model extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String xh; // 序号
    /**
     * state and n_state travel together; update both, or the name shown drifts away from the code.
     */
    private String state; // 状态代码
    private String n_state; // 状态名称
    private String zblx; // 指标类型, "6" 可新增行动方案
    private String zbms; // 指标描述
    private String hlzb; // 衡量指标
    private String xdfa; // 行动方案
    private String yjwc; // 预计完成
    private String ygznr; // 工作内容
    /**
     * Only an id is held for the superior, unlike cbr, which has n_cbr beside it, so showing a
     * name needs a lookup elsewhere.
     */
    private String dfld; // 上级领导编码
    private String cbr; // 审批人编码
    private String n_cbr; // 审批人姓名
    /**
     * Starts empty so iterating a fresh object is safe; setZson can still store null.
     */
    private List<HWorkPlan3JjlSonModel> zson = new ArrayList<HWorkPlan3JjlSonModel>(); // 行动方案, 起始为空列表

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

    public String getZblx() {
        return zblx;
    }

    public void setZblx(String zblx) {
        this.zblx = zblx;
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

    /**
     * Returns the live list, so adding an action plan through it changes this target directly.
     */
    public List<HWorkPlan3JjlSonModel> getZson() {
        return zson;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setZson(List<HWorkPlan3JjlSonModel> zson) {
        this.zson = zson;
    }
}
