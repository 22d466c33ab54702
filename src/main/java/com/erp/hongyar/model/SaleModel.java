/*
 * Holds one sales material item from a list reply. Depending on showtype, either the HTML content
 * or the PDF path and name are the fields that matter, and all values are stored as received
 * strings.
 */
package com.erp.hongyar.model;

/**
 * 销售资料 (HYXK00028 应答 list 的一项)
 */
public class SaleModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String title; // 标题
    private String content; // 内容 (HTML)
    private String img_url; // 图片地址
    private String submit_date; // 发布时间
    /**
     * Decides which of content or the PDF fields is meaningful; the unused set may be null.
     */
    private String showtype; // "1" 网页 / "2" PDF
    private String pdf_path; // PDF 下载地址
    private String pdf_name; // PDF 文件名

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

    public String getImg_Url() {
        return img_url;
    }

    public void setImg_Url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * This type uses Submit_Date, while NewModel uses Submit_date, so the two news-like types are
     * not interchangeable by accessor name.
     */
    public String getSubmit_Date() {
        return submit_date;
    }

    public void setSubmit_Date(String submit_date) {
        this.submit_date = submit_date;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public String getPdf_name() {
        return pdf_name;
    }

    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }
}
