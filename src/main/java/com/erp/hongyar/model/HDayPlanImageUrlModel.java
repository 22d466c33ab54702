/*
 * Pairs the full-size address and the thumbnail address of one work-log photo. Neither is checked
 * here, so either may be null.
 */
package com.erp.hongyar.model;

/**
 * 日志的一张照片 (HDayPlanModel.imagesurl 的一项)
 */
public class HDayPlanImageUrlModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String url; // 原图地址
    private String surl; // 缩略图地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }
}
