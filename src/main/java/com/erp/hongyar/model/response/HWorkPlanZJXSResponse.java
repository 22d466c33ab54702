/*
 * Carries two independent lists, HWorkPlanZJXSModel items under zjxs and HWorkPlanSJLDModel items
 * under sjld, each starting empty. Nothing ties their sizes or order together.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlanSJLDModel;
import com.erp.hongyar.model.HWorkPlanZJXSModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWorkPlanZJXSResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HWorkPlanZJXSModel> zjxs = new ArrayList<HWorkPlanZJXSModel>();
    private List<HWorkPlanSJLDModel> sjld = new ArrayList<HWorkPlanSJLDModel>();

    public List<HWorkPlanZJXSModel> getZjxs() {
        return zjxs;
    }

    /**
     * Both setters store the passed list itself, so the caller and this object share it, and null
     * replaces the empty default.
     */
    public void setZjxs(List<HWorkPlanZJXSModel> zjxs) {
        this.zjxs = zjxs;
    }

    public List<HWorkPlanSJLDModel> getSjld() {
        return sjld;
    }

    public void setSjld(List<HWorkPlanSJLDModel> sjld) {
        this.sjld = sjld;
    }
}
