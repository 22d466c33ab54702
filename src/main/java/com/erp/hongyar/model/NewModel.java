/*
 * Holds one company news item from a list reply as plain strings for the title, body, picture and
 * publish time.
 */
package com.erp.hongyar.model;

/**
 * 公司新闻 (HYXK00003 应答 list 的一项)
 */
public class NewModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String title; // 标题
    /**
     * Contains markup, so render it as HTML rather than showing it as plain text.
     */
    private String content; // 内容 (HTML)
    private String img_url; // 图片地址
    private String submit_date; // 发布时间

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessors are named Img_Url while the field is img_url; renaming either side changes the
     * property name that name-based mapping sees.
     */
    public String getImg_Url() {
        return img_url;
    }

    public void setImg_Url(String img_url) {
        this.img_url = img_url;
    }

    public String getSubmit_date() {
        return submit_date;
    }

    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }
}
