/*
 * Holds one comment on a work log, which may also be a reply addressed to another person. The
 * writer and the optional addressee each come as an id and name pair, all stored as received
 * strings.
 */
package com.erp.hongyar.model;

/**
 * 日志的一条评论或回复 (HDayPlanModel.remarkList 的一项)
 */
public class HDayPlanRemarkListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Identifies the comment itself, distinct from operatorid, which identifies its writer.
     */
    private String rid; // 评论序号
    private String remark; // 评论内容
    private String operatorid; // 评论人编码
    private String operatorname; // 评论人姓名
    /**
     * Treat null and empty alike when deciding whether this comment is a reply, because the value
     * is never normalised here.
     */
    private String sendeeid; // 被回复人编码, 空白表示不是回复
    private String sendeename; // 被回复人姓名

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getSendeeid() {
        return sendeeid;
    }

    public void setSendeeid(String sendeeid) {
        this.sendeeid = sendeeid;
    }

    public String getSendeename() {
        return sendeename;
    }

    public void setSendeename(String sendeename) {
        this.sendeename = sendeename;
    }
}
