/*
 * Wraps a list of SortModel. It is initialised empty, so callers may iterate it at once; only
 * setList(null) makes getList return null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.SortModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 员工列表 (SGE00002 的 data 包成 {"list": data}), list 起始为空列表
 */
public class SortResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SortModel> list = new ArrayList<SortModel>();

    public List<SortModel> getList() {
        return list;
    }

    public void setList(List<SortModel> list) {
        this.list = list;
    }
}
