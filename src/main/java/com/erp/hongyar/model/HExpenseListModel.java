/*
 * Describes one pending expense claim in the to-do list, with the ids of its workflow request and
 * current step. Every field is a raw string from the reply.
 */
package com.erp.hongyar.model;

/**
 * 待办报销单 (SGE00009 应答 list 的一项)
 */
public class HExpenseListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Matching against the listed codes is a text comparison, so an unlisted value or null simply
     * matches none of them.
     */
    private String lb; // 类别 "0" 个人 / "1" 对公 / "2" 生产性支付 / "3" 工会
    private String requestname; // 标题
    /**
     * Kept as text, so sorting by it orders by characters; that matches time order only when every
     * value has the same fixed-width format.
     */
    private String receivetime; // 接收时间
    private String requestid; // 流程序号
    private String currentnodeid; // 当前节点
    /**
     * A flag held as text, not a boolean; readers must handle null and blank.
     */
    private String newflag; // 新到标志

    public String getLb() {
        return lb;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public String getRequestname() {
        return requestname;
    }

    public void setRequestname(String requestname) {
        this.requestname = requestname;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getCurrentnodeid() {
        return currentnodeid;
    }

    public void setCurrentnodeid(String currentnodeid) {
        this.currentnodeid = currentnodeid;
    }

    public String getNewflag() {
        return newflag;
    }

    public void setNewflag(String newflag) {
        this.newflag = newflag;
    }
}
