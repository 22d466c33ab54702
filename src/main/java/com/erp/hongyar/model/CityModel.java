/*
 * Holds a province at the top of a province, city and district tree: its code, its name, and its
 * cities in sub.
 */
package com.erp.hongyar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份 (城市数据的一项), sub 为其城市
 */
public class CityModel extends BaseModel {
    /**
     * A fixed version id, so serialized instances stay readable when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private String code; // 代码
    private String name; // 名称
    /**
     * Starts as an empty list, so getSub returns non-null unless setSub(null) is called.
     */
    private List<CitySubModel> sub = new ArrayList<CitySubModel>(); // 城市, 起始为空列表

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

    public List<CitySubModel> getSub() {
        return sub;
    }

    public void setSub(List<CitySubModel> sub) {
        this.sub = sub;
    }
}
