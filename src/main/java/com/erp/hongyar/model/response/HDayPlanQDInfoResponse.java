/*
 * Bundles a list of HDayPlanXLModel rows with one HDayPlanKHXXModel object. Both start non-null,
 * the object built by its no-argument constructor, so a fresh response can be filled through its
 * getters.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HDayPlanKHXXModel;
import com.erp.hongyar.model.HDayPlanXLModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDayPlanQDInfoResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HDayPlanXLModel> xl = new ArrayList<HDayPlanXLModel>();
    private HDayPlanKHXXModel khxx = new HDayPlanKHXXModel();

    /**
     * Both setters keep the given reference without copying. Null replaces the preset default.
     */
    public void setXl(List<HDayPlanXLModel> xl) {
        this.xl = xl;
    }

    public List<HDayPlanXLModel> getXl() {
        return xl;
    }

    public void setKhxx(HDayPlanKHXXModel khxx) {
        this.khxx = khxx;
    }

    public HDayPlanKHXXModel getKhxx() {
        return khxx;
    }
}
