/*
 * Carries one customer-under-development row from a server reply. Every field is a plain string
 * stored as received, so any dates or states need parsing or matching by whoever reads them.
 */
package com.erp.hongyar.model;

/**
 * 开发中的客户 (SGE00034 应答 list 的一项)
 */
public class HDayPlanCustomerModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String xh; // 序号
    private String khdm; // 客户代码
    private String mc; // 名称
    /**
     * Kept as free text; nothing here limits it to a known set of states.
     */
    private String kfzt; // 开发状态
    private String lbmc; // 类别名称
    /**
     * Stored unparsed, and no date format is enforced on set.
     */
    private String xgrq; // 修改日期

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getKhdm() {
        return khdm;
    }

    public void setKhdm(String khdm) {
        this.khdm = khdm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getKfzt() {
        return kfzt;
    }

    public void setKfzt(String kfzt) {
        this.kfzt = kfzt;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getXgrq() {
        return xgrq;
    }

    public void setXgrq(String xgrq) {
        this.xgrq = xgrq;
    }
}
