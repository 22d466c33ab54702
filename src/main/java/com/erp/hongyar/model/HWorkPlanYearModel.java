/*
 * Carries one work-plan record with the widest field set among these plan models, all held as
 * Strings and moved in and out through plain accessors. It shares cbr, dfld, fbr, state, xbr, xh,
 * yjwc and zbxh with HWorkPlanXBModel, and kssj with HWorkPlanWeekModel, so values can be copied
 * across by name. Nothing here validates, converts or links fields: each starts as null and
 * returns what its setter last stored.
 */
package com.erp.hongyar.model;

public class HWorkPlanYearModel extends BaseModel {
    /**
     * Java serialization compares this value when reading a stored instance; changing it makes
     * older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every value, including kssj and any that might look numeric, is a String; callers needing
     * dates or numbers must parse them and handle failures themselves, since no setter rejects a
     * bad value.
     */
    private String cbr;
    private String dfld;
    private String fbr;
    private String fz;
    private String hlzb;
    private String jhzt;
    private String khbz;
    private String kssj;
    private String shld;
    private String sjxh;
    private String sjxz;
    private String state;
    private String xbr;
    private String xdfa;
    private String xh;
    private String ygznr;
    private String yjwc;
    private String zblx;
    private String zbxh;

    /**
     * Six n_ fields pair with cbr, dfld, fbr, xbr, shld and zblx. Each pair is stored separately
     * and no setter writes both, so updating shld or zblx alone leaves n_shld or n_zblx holding
     * the earlier value.
     */
    private String n_cbr;
    private String n_dfld;
    private String n_fbr;
    private String n_xbr;
    private String n_shld;
    private String n_zblx;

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

    public String getFz() {
        return fz;
    }

    public void setFz(String fz) {
        this.fz = fz;
    }

    public String getHlzb() {
        return hlzb;
    }

    public void setHlzb(String hlzb) {
        this.hlzb = hlzb;
    }

    public String getJhzt() {
        return jhzt;
    }

    public void setJhzt(String jhzt) {
        this.jhzt = jhzt;
    }

    public String getKhbz() {
        return khbz;
    }

    public void setKhbz(String khbz) {
        this.khbz = khbz;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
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

    public String getN_shld() {
        return n_shld;
    }

    public void setN_shld(String n_shld) {
        this.n_shld = n_shld;
    }

    public String getN_xbr() {
        return n_xbr;
    }

    public void setN_xbr(String n_xbr) {
        this.n_xbr = n_xbr;
    }

    public String getN_zblx() {
        return n_zblx;
    }

    public void setN_zblx(String n_zblx) {
        this.n_zblx = n_zblx;
    }

    public String getShld() {
        return shld;
    }

    public void setShld(String shld) {
        this.shld = shld;
    }

    public String getSjxh() {
        return sjxh;
    }

    public void setSjxh(String sjxh) {
        this.sjxh = sjxh;
    }

    public String getSjxz() {
        return sjxz;
    }

    public void setSjxz(String sjxz) {
        this.sjxz = sjxz;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getXbr() {
        return xbr;
    }

    public void setXbr(String xbr) {
        this.xbr = xbr;
    }

    public String getXdfa() {
        return xdfa;
    }

    public void setXdfa(String xdfa) {
        this.xdfa = xdfa;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getYgznr() {
        return ygznr;
    }

    public void setYgznr(String ygznr) {
        this.ygznr = ygznr;
    }

    public String getYjwc() {
        return yjwc;
    }

    public void setYjwc(String yjwc) {
        this.yjwc = yjwc;
    }

    public String getZblx() {
        return zblx;
    }

    public void setZblx(String zblx) {
        this.zblx = zblx;
    }

    public String getZbxh() {
        return zbxh;
    }

    public void setZbxh(String zbxh) {
        this.zbxh = zbxh;
    }
}
