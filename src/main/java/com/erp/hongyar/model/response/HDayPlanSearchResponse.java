/*
 * Wraps a list of HDayPlanSearchModel. Because the list starts empty rather than null, callers can
 * iterate it at once, unless setList replaced it with null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HDayPlanSearchModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 经销商 / 回访客户列表 (SGE00028、SGE00039 应答 data), list 起始为空列表
 */
public class HDayPlanSearchResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HDayPlanSearchModel> list = new ArrayList<HDayPlanSearchModel>();

    public List<HDayPlanSearchModel> getList() {
        return list;
    }

    public void setList(List<HDayPlanSearchModel> list) {
        this.list = list;
    }
}
