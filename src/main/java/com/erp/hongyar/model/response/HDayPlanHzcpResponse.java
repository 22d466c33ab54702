/*
 * Wraps a list of HDayPlanHzcpModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HDayPlanHzcpModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDayPlanHzcpResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HDayPlanHzcpModel> list = new ArrayList<HDayPlanHzcpModel>();

    public List<HDayPlanHzcpModel> getList() {
        return list;
    }

    /**
     * Stores the passed list itself. A null argument replaces the preset empty list, and getList
     * then returns null.
     */
    public void setList(List<HDayPlanHzcpModel> list) {
        this.list = list;
    }
}
