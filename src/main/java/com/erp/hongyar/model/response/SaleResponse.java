/*
 * Holds a serializable list of SaleModel. It starts as an empty ArrayList, so getList is non-null
 * unless setList was given null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.SaleModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售资料列表 (HYXK00028 应答 data), list 起始为空列表
 */
public class SaleResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SaleModel> list = new ArrayList<SaleModel>();

    public List<SaleModel> getList() {
        return list;
    }

    public void setList(List<SaleModel> list) {
        this.list = list;
    }
}
