/*
 * Carries one message item as a mutable bean of six String fields with get/set pairs and no logic.
 * It is the element type of the list held by ShqrMsgPushResponse.
 */
package com.erp.hongyar.model;

public class ShqrMsgPushModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String tips;
    private String date;
    private String fknr;
    private String is_read;
    private String reply;
    private String zddh;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFknr() {
        return fknr;
    }

    public void setFknr(String fknr) {
        this.fknr = fknr;
    }

    /**
     * The accessor is spelled Is_Read while the field is is_read. Bean-property tools therefore
     * derive the name is_Read, which differs in case from the field name.
     */
    public String getIs_Read() {
        return is_read;
    }

    public void setIs_Read(String is_read) {
        this.is_read = is_read;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getZddh() {
        return zddh;
    }

    public void setZddh(String zddh) {
        this.zddh = zddh;
    }
}
