/*
 * Wraps a serializable list of CityModel. getList returns the held list itself, and after
 * setList(null) it returns null.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.CityModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市县数据: list 为省份, 起始为空列表
 */
public class CityResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CityModel> list = new ArrayList<CityModel>();

    public List<CityModel> getList() {
        return list;
    }

    public void setList(List<CityModel> list) {
        this.list = list;
    }
}
