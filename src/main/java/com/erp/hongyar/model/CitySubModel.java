/*
 * Holds a city, the middle level of the province, city and district tree: its code, its name, and
 * its districts in sub.
 */
package com.erp.hongyar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市 (CityModel.sub 的一项), sub 为其县区
 */
public class CitySubModel extends BaseModel {
    /**
     * A fixed version id, so serialized instances stay readable when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private String code; // 代码
    private String name; // 名称
    /**
     * Starts as an empty list, so getSub returns non-null unless setSub(null) is called.
     */
    private List<DistrictModel> sub = new ArrayList<DistrictModel>(); // 县区, 起始为空列表

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getSub() {
        return sub;
    }

    public void setSub(List<DistrictModel> sub) {
        this.sub = sub;
    }
}
