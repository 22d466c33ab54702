/*
 * Holds one work-log entry together with its nested comments and photos. The same object serves as
 * a reply row and as the form data the entry page builds for the sign-in map page. Apart from
 * like, every scalar is a string stored as received, so dates, times, coordinates and codes need
 * parsing by whoever reads them. Both lists start empty rather than null, but their setters accept
 * null and replace the list outright.
 */
package com.erp.hongyar.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条工作日志 (SGE00026 应答 list 的一项); 也由录入页组装后交给签到地图页
 */
public class HDayPlanModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String logid; // 日志序号
    private String userid; // 填写人编码
    private String creater; // 创建人编码
    private String creatername; // 创建人姓名
    private String title; // 标题
    private String type; // 类型 1~7
    private String label; // 标注
    /**
     * A flag kept as text rather than a boolean, so readers must handle null, blank and any other
     * value themselves.
     */
    private String allday; // "1" 全天
    /**
     * Date and time are held in separate fields; combining them into one instant is left to the
     * reader, and no format is checked on set.
     */
    private String logdate; // 日期 yyyy-MM-dd
    private String logtime; // 时间 HH:mm
    private String content; // 内容
    /**
     * The customer code, the name, and the category and contact fields below describe one
     * customer; changing the code without the name leaves them out of step.
     */
    private String khdm; // 客户代码
    private String khmc; // 客户名称
    private String kh_lb; // 客户类别 1 / 2
    private String kh_lxr; // 客户联系人
    private String kh_lxdh; // 客户联系电话
    /**
     * operatorid and operatorname are parallel comma lists; keep them in the same order and count
     * when editing either, because nothing here ties them together.
     */
    private String operatorid; // 抄送人编码, 逗号分隔
    private String operatorname; // 抄送人姓名, 逗号分隔
    private String levelType; // 二级分类
    /**
     * Set as one joined string; splitting it and joining it are the caller's job.
     */
    private String jobType; // 具体工作项, 逗号分隔
    private String jobRemark; // 审批计划
    /**
     * Set projectId and projectName together so the name shown matches the id that is sent.
     */
    private String projectId; // 工程项目序号
    private String projectName; // 工程项目名称
    private String signin; // 签到地址
    private String signin_time; // 签到时间
    /**
     * Coordinates are strings, so a missing fix may arrive as null or blank instead of a number;
     * guard the parse before placing the sign-in point.
     */
    private String signin_latitude; // 签到纬度
    private String signin_longitude; // 签到经度
    /**
     * Identifies the photo group as a whole, separate from the per-photo addresses held in
     * imagesurl.
     */
    private String imageid; // 照片组序号
    /**
     * An int, unlike liked, so a value missing from a reply leaves it at the Java default 0, which
     * reads as not liked by me.
     */
    private int like; // 1 表示我已点赞
    private String liked; // 点赞人
    /**
     * Starts as an empty list so appending a comment works on a fresh object; setRemarkList can
     * still store null.
     */
    private List<HDayPlanRemarkListModel> remarkList = new ArrayList<HDayPlanRemarkListModel>(); // 评论, 起始为空列表
    /**
     * Same rule as remarkList: empty at creation, though its setter can still replace it with
     * null.
     */
    private List<HDayPlanImageUrlModel> imagesurl = new ArrayList<HDayPlanImageUrlModel>(); // 照片, 起始为空列表

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCreatername() {
        return creatername;
    }

    public void setCreatername(String creatername) {
        this.creatername = creatername;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAllday() {
        return allday;
    }

    public void setAllday(String allday) {
        this.allday = allday;
    }

    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    public String getLogtime() {
        return logtime;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKhdm() {
        return khdm;
    }

    public void setKhdm(String khdm) {
        this.khdm = khdm;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public String getKh_lb() {
        return kh_lb;
    }

    public void setKh_lb(String kh_lb) {
        this.kh_lb = kh_lb;
    }

    public String getKh_lxr() {
        return kh_lxr;
    }

    public void setKh_lxr(String kh_lxr) {
        this.kh_lxr = kh_lxr;
    }

    public String getKh_lxdh() {
        return kh_lxdh;
    }

    public void setKh_lxdh(String kh_lxdh) {
        this.kh_lxdh = kh_lxdh;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobRemark() {
        return jobRemark;
    }

    public void setJobRemark(String jobRemark) {
        this.jobRemark = jobRemark;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSignin() {
        return signin;
    }

    public void setSignin(String signin) {
        this.signin = signin;
    }

    public String getSignin_time() {
        return signin_time;
    }

    public void setSignin_time(String signin_time) {
        this.signin_time = signin_time;
    }

    public String getSignin_latitude() {
        return signin_latitude;
    }

    public void setSignin_latitude(String signin_latitude) {
        this.signin_latitude = signin_latitude;
    }

    public String getSignin_longitude() {
        return signin_longitude;
    }

    public void setSignin_longitude(String signin_longitude) {
        this.signin_longitude = signin_longitude;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this entry.
     */
    public List<HDayPlanRemarkListModel> getRemarkList() {
        return remarkList;
    }

    /**
     * Stores the given reference, so later changes to the passed list show up here; null is
     * accepted.
     */
    public void setRemarkList(List<HDayPlanRemarkListModel> remarkList) {
        this.remarkList = remarkList;
    }

    /**
     * Same live-list behaviour as getRemarkList; each item pairs a full-size address with a
     * thumbnail address.
     */
    public List<HDayPlanImageUrlModel> getImagesurl() {
        return imagesurl;
    }

    /**
     * Keeps the caller's list as it is; passing null undoes the empty default.
     */
    public void setImagesurl(List<HDayPlanImageUrlModel> imagesurl) {
        this.imagesurl = imagesurl;
    }
}
