/*
 * Carries the data part of an anti-counterfeit query reply: a result text and a query count, both
 * kept exactly as received.
 */
package com.erp.hongyar.model;

/**
 * 防伪查询结果 (HYXK00029 应答 data)
 */
public class FakeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String queryResult; // 查询结果
    /**
     * Kept as a String, so parse it before doing any arithmetic with it.
     */
    private String queryCount; // 查询次数

    public String getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }

    public String getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(String queryCount) {
        this.queryCount = queryCount;
    }
}
