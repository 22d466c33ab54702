/*
 * Holds a serializable list of HExpenseListModel. It starts as an empty ArrayList, so getList is
 * non-null until setList passes null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HExpenseListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待办报销单列表 (SGE00009 应答 data), list 起始为空列表
 */
public class HExpenseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HExpenseListModel> list = new ArrayList<HExpenseListModel>();

    public List<HExpenseListModel> getList() {
        return list;
    }

    public void setList(List<HExpenseListModel> list) {
        this.list = list;
    }
}
