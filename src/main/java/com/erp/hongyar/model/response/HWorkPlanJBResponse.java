/*
 * Wraps a list of HWorkPlanJBModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlanJBModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWorkPlanJBResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HWorkPlanJBModel> list = new ArrayList<HWorkPlanJBModel>();

    public List<HWorkPlanJBModel> getList() {
        return list;
    }

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<HWorkPlanJBModel> list) {
        this.list = list;
    }

}
