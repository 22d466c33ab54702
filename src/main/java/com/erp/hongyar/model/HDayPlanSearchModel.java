/*
 * Carries one dealer or follow-up customer returned by a search; a single type serves both
 * replies.
 */
package com.erp.hongyar.model;

/**
 * 经销商 / 回访客户 (SGE00028、SGE00039 应答 list 的一项)
 */
public class HDayPlanSearchModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String khdm; // 客户代码
    private String khmc; // 客户名称
    /**
     * Only stored and returned; nothing in this class depends on it.
     */
    private String zrxh; // 责任序号

    public String getKhdm() {
        return khdm;
    }

    public void setKhdm(String khdm) {
        this.khdm = khdm;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public String getZrxh() {
        return zrxh;
    }

    public void setZrxh(String zrxh) {
        this.zrxh = zrxh;
    }
}
