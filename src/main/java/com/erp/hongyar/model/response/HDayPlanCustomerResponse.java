/*
 * Holds a serializable list of HDayPlanCustomerModel. The field starts as an empty ArrayList, so
 * getList is non-null unless setList was given null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HDayPlanCustomerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 开发客户列表 (SGE00034 应答 data), list 起始为空列表
 */
public class HDayPlanCustomerResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HDayPlanCustomerModel> list = new ArrayList<HDayPlanCustomerModel>();

    public List<HDayPlanCustomerModel> getList() {
        return list;
    }

    public void setList(List<HDayPlanCustomerModel> list) {
        this.list = list;
    }
}
