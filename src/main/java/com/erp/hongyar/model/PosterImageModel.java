/*
 * Holds one home-screen carousel news item: an id, a picture address and a caption.
 */
package com.erp.hongyar.model;

/**
 * 首页轮播新闻 (rest news/list 应答 data 的一项)
 */
public class PosterImageModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The only field that identifies the item; imgUrl and title are display values.
     */
    private String id; // 新闻序号
    private String imgUrl; // 图片地址
    private String title; // 标题

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
