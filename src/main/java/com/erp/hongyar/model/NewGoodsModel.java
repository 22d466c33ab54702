/*
 * Holds one article record as String fields with plain accessors and no checks. The submit date is
 * kept as a String, so no date parsing or validation happens here.
 */
package com.erp.hongyar.model;

public class NewGoodsModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	private String title;		// 文章标题
	private String content;		// 文章内容
	private String img_url;
	private String submit_date;	// 添加时间
	private String cymc;		// 车队名称
	private String cydm;		// 车队代码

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
	 * Bean tools that derive property names from accessors see img_Url here and submit_Date below,
	 * not the field spellings img_url and submit_date.
	 */
	public String getImg_Url() {
		return img_url;
	}

	public void setImg_Url(String img_url) {
		this.img_url = img_url;
	}

	public String getSubmit_Date() {
		return submit_date;
	}

	public void setSubmit_Date(String submit_date) {
		this.submit_date = submit_date;
	}

	public String getCymc() {
		return cymc;
	}

	public void setCymc(String cymc) {
		this.cymc = cymc;
	}

	public String getCydm() {
		return cydm;
	}

	public void setCydm(String cydm) {
		this.cydm = cydm;
	}

}
