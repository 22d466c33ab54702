/*
 * Wraps a list of HDayPlanHuiFDqModel items for serialization. The list starts empty, so getList
 * is non-null by default.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HDayPlanHuiFDqModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDayPlanHuiFDqResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HDayPlanHuiFDqModel> list = new ArrayList<HDayPlanHuiFDqModel>();

    public List<HDayPlanHuiFDqModel> getList() {
        return list;
    }

    /**
     * Keeps the given reference without copying, so later changes by the caller show through
     * getList.
     */
    public void setList(List<HDayPlanHuiFDqModel> list) {
        this.list = list;
    }
}
