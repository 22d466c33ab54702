/*
 * Holds one feedback record as seven String fields with plain accessors; nothing is parsed,
 * trimmed or validated when a value is set.
 */
package com.erp.hongyar.model;

public class QFeedbackModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    private String cpdm;
    private String cpxh;
    private String htdh;
    /**
     * xss and bls are stored as Strings; a caller treating them as numbers must parse them itself,
     * and a non-numeric value fails there, not in this class.
     */
    private String xss;
    private String bls;
    private String blfk;
    private String fknr;

    public String getCpdm() {
        return cpdm;
    }

    public void setCpdm(String cpdm) {
        this.cpdm = cpdm;
    }

    public String getCpxh() {
        return cpxh;
    }

    public void setCpxh(String cpxh) {
        this.cpxh = cpxh;
    }

    public String getHtdh() {
        return htdh;
    }

    public void setHtdh(String htdh) {
        this.htdh = htdh;
    }

    public String getXss() {
        return xss;
    }

    public void setXss(String xss) {
        this.xss = xss;
    }

    public String getBls() {
        return bls;
    }

    public void setBls(String bls) {
        this.bls = bls;
    }

    public String getBlfk() {
        return blfk;
    }

    public void setBlfk(String blfk) {
        this.blfk = blfk;
    }

    public String getFknr() {
        return fknr;
    }

    public void setFknr(String fknr) {
        this.fknr = fknr;
    }
}
