/*
 * Holds one entry of the dealer search history kept on the device, an id and display name pair
 * with no other logic.
 */
package com.erp.hongyar.model;

/**
 * 本地保存的经销商查询历史 (CustomDAO)
 */
public class HDayPlanCustomModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String customid; // 客户代码
    private String customname; // 客户名称

    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getCustomname() {
        return customname;
    }

    public void setCustomname(String customname) {
        this.customname = customname;
    }
}
