/*
 * Carries six contact strings as a plain serializable bean, and each getter returns exactly what
 * its setter stored. Nothing here validates, trims or splits the values, so bmzw stays one
 * comma-separated string that callers must split themselves. Any field that was never set reads
 * null.
 */
package com.erp.hongyar.model.response;

import java.io.Serializable;

/**
 * 员工名片 (SGE00003 应答 data)
 */
public class ContactResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ygxm; // 姓名
    private String bmzw; // 部门/职位, 逗号分隔
    private String mobile; // 手机
    private String mobilecall; // 其他手机
    private String telephone; // 办公电话
    private String email; // 邮箱

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

    public String getBmzw() {
        return bmzw;
    }

    public void setBmzw(String bmzw) {
        this.bmzw = bmzw;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilecall() {
        return mobilecall;
    }

    public void setMobilecall(String mobilecall) {
        this.mobilecall = mobilecall;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
