/*
 * Wraps a list of HWorkPlanXBModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlanXBModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWorkPlanXBResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HWorkPlanXBModel> list = new ArrayList<HWorkPlanXBModel>();

    public List<HWorkPlanXBModel> getList() {
        return list;
    }

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<HWorkPlanXBModel> list) {
        this.list = list;
    }
}
