/*
 * Wraps a list of HDayPlanModel items for serialization. The list starts empty, so a fresh
 * instance never yields null from getList.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HDayPlanModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDayPlanResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HDayPlanModel> list = new ArrayList<HDayPlanModel>();

    public List<HDayPlanModel> getList() {
        return list;
    }

    /**
     * Stores the reference passed in, so caller and response share one list.
     */
    public void setList(List<HDayPlanModel> list) {
        this.list = list;
    }
}
