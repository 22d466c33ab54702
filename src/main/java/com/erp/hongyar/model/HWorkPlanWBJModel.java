/*
 * Carries one work-plan record as plain String properties that other code fills and reads; nothing
 * here computes, validates or converts. Its fields match HWorkPlanXBModel's one for one, so values
 * can be copied between the two by name with no mapping. Every field starts as null and returns
 * whatever its setter last stored, empty strings included.
 */
package com.erp.hongyar.model;

public class HWorkPlanWBJModel extends BaseModel{
    /**
     * Java serialization compares this value when it reads a stored instance, so changing it makes
     * instances written before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String cbr;
    private String dfld;
    private String fbr;
    private String gkmb;
    private String gznr;
    private String mbz;
    private String state;
    private String xh;
    private String yjwc;
    private String zbxh;
    /**
     * Each n_ field sits beside an unprefixed field of the same stem, but the two are stored
     * apart: setting one never updates the other, so code that reads both must set both.
     */
    private String n_cbr;
    private String n_dfld;
    private String n_fbr;
    private String n_xbr;
    /**
     * Declared after its n_ partner, unlike the other pairs; field order has no effect on the
     * accessors or on what they return.
     */
    private String xbr;

    public String getN_xbr() {
        return n_xbr;
    }

    public void setN_xbr(String n_xbr) {
        this.n_xbr = n_xbr;
    }

    public String getXbr() {
        return xbr;
    }

    public void setXbr(String xbr) {
        this.xbr = xbr;
    }

    public String getN_cbr() {
        return n_cbr;
    }

    public void setN_cbr(String n_cbr) {
        this.n_cbr = n_cbr;
    }

    public String getN_dfld() {
        return n_dfld;
    }

    public void setN_dfld(String n_dfld) {
        this.n_dfld = n_dfld;
    }

    public String getN_fbr() {
        return n_fbr;
    }

    public void setN_fbr(String n_fbr) {
        this.n_fbr = n_fbr;
    }

    public String getCbr() {
        return cbr;
    }

    public void setCbr(String cbr) {
        this.cbr = cbr;
    }

    public String getDfld() {
        return dfld;
    }

    public void setDfld(String dfld) {
        this.dfld = dfld;
    }

    public String getFbr() {
        return fbr;
    }

    public void setFbr(String fbr) {
        this.fbr = fbr;
    }

    public String getGkmb() {
        return gkmb;
    }

    public void setGkmb(String gkmb) {
        this.gkmb = gkmb;
    }

    public String getGznr() {
        return gznr;
    }

    public void setGznr(String gznr) {
        this.gznr = gznr;
    }

    public String getMbz() {
        return mbz;
    }

    public void setMbz(String mbz) {
        this.mbz = mbz;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getYjwc() {
        return yjwc;
    }

    public void setYjwc(String yjwc) {
        this.yjwc = yjwc;
    }

    public String getZbxh() {
        return zbxh;
    }

    public void setZbxh(String zbxh) {
        this.zbxh = zbxh;
    }
}
