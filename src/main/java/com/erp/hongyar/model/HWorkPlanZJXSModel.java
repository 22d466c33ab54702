/*
 * Holds three String values, ygbm, ygxm and xzzj, with plain accessors; LoginModel has fields with
 * the same three names, so values can be copied between them by name.
 */
package com.erp.hongyar.model;

public class HWorkPlanZJXSModel extends BaseModel{
    private static final long serialVersionUID = 1L;
    private String ygbm;
    private String ygxm;
    private String xzzj;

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

    public String getXzzj() {
        return xzzj;
    }

    public void setXzzj(String xzzj) {
        this.xzzj = xzzj;
    }
}
