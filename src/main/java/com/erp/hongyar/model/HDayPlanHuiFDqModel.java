/*
 * Describes one node in a tree of areas, both as a reply row and as the value an area picker hands
 * back to its caller.
 */
package com.erp.hongyar.model;

/**
 * 区域 (SGE00038 应答 list 的一项); 也作为区域选择页的返回值
 */
public class HDayPlanHuiFDqModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String dq; // 区域代码
    private String dqmc; // 区域名称
    /**
     * A count kept as a string, so compare it with "0" as text; null or blank can also occur,
     * since nothing here parses it.
     */
    private String leaf; // 下级区域数, "0" 为末级

    public String getDq() {
        return dq;
    }

    public void setDq(String dq) {
        this.dq = dq;
    }

    public String getDqmc() {
        return dqmc;
    }

    public void setDqmc(String dqmc) {
        this.dqmc = dqmc;
    }

    public String getLeaf() {
        return leaf;
    }

    public void setLeaf(String leaf) {
        this.leaf = leaf;
    }
}
