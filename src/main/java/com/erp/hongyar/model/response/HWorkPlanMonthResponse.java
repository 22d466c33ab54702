/*
 * Wraps a list of HWorkPlanMonthModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlanMonthModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWorkPlanMonthResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HWorkPlanMonthModel> list = new ArrayList<HWorkPlanMonthModel>();

    public List<HWorkPlanMonthModel> getList() {
        return list;
    }

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<HWorkPlanMonthModel> list) {
        this.list = list;
    }
}
