/*
 * Holds one expense to-do row as five strings, all set together by the constructor and changeable
 * one by one through setters. It is Serializable through BaseModel, so a whole row can be passed
 * between screens in a Bundle.
 */
package com.erp.hongyar.model;

/**
 * 报销待办列表的一行: 由 HExpenseListModel 的五个值构成, 点击后整行交给审批页面.
 */
public class ChildItem extends BaseModel {
    /**
     * A fixed version id; without it Java derives one from the class shape, so any change to the
     * class could make previously serialized rows fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String dataBT; // 标题 (requestname)
    private String date; // 接收时间 (receivetime)
    private String requestid; // 流程序号
    private String currentnodeid; // 当前节点
    private String newflag; // 新到标志

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles; the
     * order is title, time, request id, node id, new flag.
     */
    public ChildItem(String dataBT, String date, String requestid, String currentnodeid, String newflag) {
        this.dataBT = dataBT;
        this.date = date;
        this.requestid = requestid;
        this.currentnodeid = currentnodeid;
        this.newflag = newflag;
    }

    public String getDataBT() {
        return dataBT;
    }

    public void setDataBT(String dataBT) {
        this.dataBT = dataBT;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
