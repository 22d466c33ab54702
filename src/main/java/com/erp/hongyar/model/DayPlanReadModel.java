/*
 * Holds one log type: its code, its display name, a flag that hides it, and its second-level
 * categories.
 */
package com.erp.hongyar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志类型 (SGE00040 应答 list 的一项) 及其二级分类
 */
public class DayPlanReadModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String type; // 类型代码
    private String typeName; // 类型名称
    /**
     * Defaults to false, so a type stays listed unless it is set true.
     */
    private boolean disabled; // true 时不在类型下拉中显示
    /**
     * Starts as an empty list, so getLevel2 returns non-null unless setLevel2(null) is called.
     */
    private List<Level2Model> level2 = new ArrayList<Level2Model>(); // 二级分类, 起始为空列表

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public List<Level2Model> getLevel2() {
        return level2;
    }

    public void setLevel2(List<Level2Model> level2) {
        this.level2 = level2;
    }
}
