/*
 * Carries one work-plan record as plain String properties that other code sets and reads, with no
 * logic of its own. It has every field of HWorkPlanWBJModel except zbxh, and adds bmjhxh, jhlb,
 * njhxh, yjhxh, zjhxh, n_state and kssj. Every field starts as null and each getter returns
 * exactly what its setter last stored, so a caller sees no defaults, trimming or checks.
 */
package com.erp.hongyar.model;

public class HWorkPlanWeekModel extends BaseModel {
    /**
     * Java serialization compares this value on read, so changing it makes earlier serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * bmjhxh, njhxh, yjhxh and zjhxh are independent Strings; nothing here links one to another or
     * checks that any of them refers to an existing record.
     */
    private String bmjhxh;
    private String cbr;
    private String dfld;
    private String fbr;
    private String gkmb;
    private String gznr;
    private String jhlb;
    private String mbz;
    private String njhxh;
    private String state;
    private String xh;
    private String yjhxh;
    private String yjwc;
    private String zjhxh;
    /**
     * Each n_ field is stored apart from its unprefixed partner, and n_state pairs with state in
     * the same way; a setter on one side never touches the other, so both must be filled when both
     * are read.
     */
    private String n_cbr;
    private String n_dfld;
    private String n_fbr;
    private String n_xbr;
    private String xbr;
    private String n_state;
    /**
     * kssj is only a String, so setting it performs no format or date check; HWorkPlanYearModel
     * has a field with the same name, which lets a value move across by name.
     */
    private String kssj;

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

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

    public String getN_state() {
        return n_state;
    }

    public void setN_state(String n_state) {
        this.n_state = n_state;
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

    public String getBmjhxh() {
        return bmjhxh;
    }

    public void setBmjhxh(String bmjhxh) {
        this.bmjhxh = bmjhxh;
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

    public String getJhlb() {
        return jhlb;
    }

    public void setJhlb(String jhlb) {
        this.jhlb = jhlb;
    }

    public String getMbz() {
        return mbz;
    }

    public void setMbz(String mbz) {
        this.mbz = mbz;
    }

    public String getNjhxh() {
        return njhxh;
    }

    public void setNjhxh(String njhxh) {
        this.njhxh = njhxh;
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

    public String getYjhxh() {
        return yjhxh;
    }

    public void setYjhxh(String yjhxh) {
        this.yjhxh = yjhxh;
    }

    public String getYjwc() {
        return yjwc;
    }

    public void setYjwc(String yjwc) {
        this.yjwc = yjwc;
    }

    public String getZjhxh() {
        return zjhxh;
    }

    public void setZjhxh(String zjhxh) {
        this.zjhxh = zjhxh;
    }
}
