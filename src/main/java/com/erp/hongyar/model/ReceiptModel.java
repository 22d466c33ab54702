/*
 * Carries one record as a plain mutable bean whose superclass is BaseModel: a set of private
 * String fields, each with a matching get/set pair. Nothing is validated, converted or derived, so
 * whatever a setter receives, including null, comes back unchanged from the getter.
 */
package com.erp.hongyar.model;

public class ReceiptModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * Every field, ROWNUM_ included, is typed String, so any numeric or date handling happens in
     * callers. Fields that are never set stay null.
     */
    private String ROWNUM_;
    private String SH_CYR;
    private String CYRMC;
    private String SH_GSCY;
    private String SH_YF;
    private String SH_ZDDH;
    private String SH_PSF;
    private String SH_TJS;
    private String SH_ZJS;
    private String SH_YDLX;
    private String SH_ZDRQ;
    private String SH_KHCD;

    /**
     * Accessors are not in field-declaration order. Each getter returns only the field its name
     * matches, with no default when that field is null.
     */
    public String getSH_YF() {
        return SH_YF;
    }

    public void setSH_YF(String SH_YF) {
        this.SH_YF = SH_YF;
    }

    public String getSH_CYR() {
        return SH_CYR;
    }

    public void setSH_CYR(String SH_CYR) {
        this.SH_CYR = SH_CYR;
    }

    public String getCYRMC() {
        return CYRMC;
    }

    public void setCYRMC(String CYRMC) {
        this.CYRMC = CYRMC;
    }

    public String getSH_GSCY() {
        return SH_GSCY;
    }

    public void setSH_GSCY(String SH_GSCY) {
        this.SH_GSCY = SH_GSCY;
    }

    public String getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(String ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }

    public String getSH_ZDDH() {
        return SH_ZDDH;
    }

    public void setSH_ZDDH(String SH_ZDDH) {
        this.SH_ZDDH = SH_ZDDH;
    }

    public String getSH_PSF() {
        return SH_PSF;
    }

    public void setSH_PSF(String SH_PSF) {
        this.SH_PSF = SH_PSF;
    }

    public String getSH_TJS() {
        return SH_TJS;
    }

    public void setSH_TJS(String SH_TJS) {
        this.SH_TJS = SH_TJS;
    }

    public String getSH_YDLX() {
        return SH_YDLX;
    }

    public void setSH_YDLX(String SH_YDLX) {
        this.SH_YDLX = SH_YDLX;
    }

    public String getSH_ZJS() {
        return SH_ZJS;
    }

    public void setSH_ZJS(String SH_ZJS) {
        this.SH_ZJS = SH_ZJS;
    }

    public String getSH_ZDRQ() {
        return SH_ZDRQ;
    }

    public void setSH_ZDRQ(String SH_ZDRQ) {
        this.SH_ZDRQ = SH_ZDRQ;
    }

    public String getSH_KHCD() {
        return SH_KHCD;
    }

    public void setSH_KHCD(String SH_KHCD) {
        this.SH_KHCD = SH_KHCD;
    }
}
