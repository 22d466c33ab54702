/*
 * Mirrors a nested data.list reply: the outer object holds a Data, and Data holds a list of
 * HWorkPlan3JjlDetail2Model. Both levels start non-null, so getData().getList() can be walked
 * without null checks unless a setter was given null. Data is a static nested class, so it is
 * created and serialized without an outer instance.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 三级及以上的月计划 (monthPlanList2 / fromMonthPlanList 应答): {"data":{"list":[...]}}.
 * data 起始为空的 Data, 其 list 起始为空列表.
 */
public class HWorkPlan3JjlMonth2Response implements Serializable {
    private static final long serialVersionUID = 1L;

    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 应答的 data 部分
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<HWorkPlan3JjlDetail2Model> list = new ArrayList<HWorkPlan3JjlDetail2Model>();

        public List<HWorkPlan3JjlDetail2Model> getList() {
            return list;
        }

        public void setList(List<HWorkPlan3JjlDetail2Model> list) {
            this.list = list;
        }
    }
}
