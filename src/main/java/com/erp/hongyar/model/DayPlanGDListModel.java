/*
 * Holds one engineering project as a numeric id plus its name.
 */
package com.erp.hongyar.model;

/**
 * 工程项目 (SGE00041 应答 list 的一项)
 */
public class DayPlanGDListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * An int, so an unset id reads as 0 rather than null.
     */
    private int projectid; // 项目序号
    private String projectname; // 项目名称

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }
}
