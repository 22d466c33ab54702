package com.erp.hongyar.model.response;

import java.io.Serializable;

/**
 * 领导与下属 (rankRelationship 应答): data 含 sjld 和 zjxs, 起始为空的 HWorkPlanZJXSResponse
 */
public class HWorkPlan3JjlResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private HWorkPlanZJXSResponse data = new HWorkPlanZJXSResponse();

    public HWorkPlanZJXSResponse getData() {
        return data;
    }

    public void setData(HWorkPlanZJXSResponse data) {
        this.data = data;
    }
}
