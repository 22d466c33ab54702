/*
 * Carries one message item as a mutable bean of seven String fields with get/set pairs and no
 * logic, and is the element type of TransMsgPushResponse's list. The tips, date and is_read fields
 * share their names with ShqrMsgPushModel's fields, and the WL_ fields hold the rest.
 */
package com.erp.hongyar.model;

public class TransMsgPushModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String tips;
    private String date;
    private String WL_ZDH;
    private String WL_ZDRQ;
    private String WL_WLSMC;
    private String WL_CONTENT;
    private String is_read;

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

    public String getWL_ZDH() {
        return WL_ZDH;
    }

    public void setWL_ZDH(String WL_ZDH) {
        this.WL_ZDH = WL_ZDH;
    }

    /**
     * As in ShqrMsgPushModel, the accessor spelling Is_Read differs in case from the field
     * is_read, so bean-property tools see is_Read.
     */
    public String getIs_Read() {
        return is_read;
    }

    public void setIs_Read(String is_read) {
        this.is_read = is_read;
    }

    public String getWL_ZDRQ() {
        return WL_ZDRQ;
    }

    public void setWL_ZDRQ(String WL_ZDRQ) {
        this.WL_ZDRQ = WL_ZDRQ;
    }

    public String getWL_WLSMC() {
        return WL_WLSMC;
    }

    public void setWL_WLSMC(String WL_WLSMC) {
        this.WL_WLSMC = WL_WLSMC;
    }

    public String getWL_CONTENT() {
        return WL_CONTENT;
    }

    public void setWL_CONTENT(String WL_CONTENT) {
        this.WL_CONTENT = WL_CONTENT;
    }
}
