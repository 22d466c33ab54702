/*
 * Wraps a list of HWorkPlanWBJModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlanWBJModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWorkPlanWBJResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HWorkPlanWBJModel> list = new ArrayList<HWorkPlanWBJModel>();

    public List<HWorkPlanWBJModel> getList() {
        return list;
    }

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<HWorkPlanWBJModel> list) {
        this.list = list;
    }
}
