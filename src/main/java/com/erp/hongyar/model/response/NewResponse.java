/*
 * Wraps a list of NewModel. The list starts empty instead of null, so iterating it is possible
 * until setList stores null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.NewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表 (HYXK00003 应答 data), list 起始为空列表
 */
public class NewResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NewModel> list = new ArrayList<NewModel>();

    public List<NewModel> getList() {
        return list;
    }

    public void setList(List<NewModel> list) {
        this.list = list;
    }
}
