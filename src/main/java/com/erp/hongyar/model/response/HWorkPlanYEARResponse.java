/*
 * Wraps a list of HWorkPlanYearModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlanYearModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWorkPlanYEARResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HWorkPlanYearModel> list = new ArrayList<HWorkPlanYearModel>();

    public List<HWorkPlanYearModel> getList() {
        return list;
    }

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<HWorkPlanYearModel> list) {
        this.list = list;
    }
}
