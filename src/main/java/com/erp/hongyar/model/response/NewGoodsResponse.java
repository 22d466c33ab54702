/*
 * Holds a serializable list of NewGoodsModel. It is initialised to an empty ArrayList, so getList
 * only returns null after setList(null).
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.NewGoodsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新品列表 (应答 data), list 起始为空列表
 */
public class NewGoodsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NewGoodsModel> list = new ArrayList<NewGoodsModel>();

    public List<NewGoodsModel> getList() {
        return list;
    }

    public void setList(List<NewGoodsModel> list) {
        this.list = list;
    }
}
