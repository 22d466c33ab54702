/*
 * Holds one person entry as a mutable bean of seven String fields plus a deletion flag. Unlike the
 * other models here, it has no superclass.
 */
package com.erp.hongyar.model;

public class SortModel {
    private static final long serialVersionUID = 1L;
    private String bmmc; // 部门名称
    private String ecologyid; // ECOLOGY系统中的用户标识
    private String mobile; // 手机号
    private String pinyinlastname; // 中文拼音
    private String ygbm; // 员工编码
    private String ygxm; // 员工姓名
    private String zwsm; // 职位说明
    /**
     * Starts false, so an entry counts as not deleted until setIsdelete(true) is called.
     */
    private boolean isdelete = false;

    /**
     * The getter and setter spell the flag differently (IsDelete versus Isdelete). Bean-property
     * tools therefore derive isDelete for reading and isdelete for writing, rather than one
     * read-write property.
     */
    public boolean getIsDelete() {
        return this.isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getEcologyid() {
        return ecologyid;
    }

    public void setEcologyid(String ecologyid) {
        this.ecologyid = ecologyid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPinyinlastname() {
        return pinyinlastname;
    }

    public void setPinyinlastname(String pinyinlastname) {
        this.pinyinlastname = pinyinlastname;
    }

    public String getYgbm() {
        return ygbm;
    }

    public void setYgbm(String ygbm) {
        this.ygbm = ygbm;
    }

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

    public String getZwsm() {
        return zwsm;
    }

    public void setZwsm(String zwsm) {
        this.zwsm = zwsm;
    }
}
