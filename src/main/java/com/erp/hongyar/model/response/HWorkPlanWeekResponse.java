/*
 * Wraps a list of HWorkPlanWeekModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlanWeekModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWorkPlanWeekResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HWorkPlanWeekModel> list = new ArrayList<HWorkPlanWeekModel>();

    public List<HWorkPlanWeekModel> getList() {
        return list;
    }

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<HWorkPlanWeekModel> list) {
        this.list = list;
    }
}
