/*
 * Holds one FAQ entry with an id, type name, question, reason and solution, set and read through
 * plain accessors.
 */
package com.erp.hongyar.model;

public class ProblemModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an unset id reads as 0, not null; code separating new entries from
	 * stored ones cannot rely on a null id here.
	 */
	private long faq_id;
	private String type_name;
	private String faq_question;
	private String faq_reason;
	private String faq_solution;

	public long getFaq_id() {
		return faq_id;
	}

	public void setFaq_id(long faq_id) {
		this.faq_id = faq_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getFaq_question() {
		return faq_question;
	}

	public void setFaq_question(String faq_question) {
		this.faq_question = faq_question;
	}

	public String getFaq_reason() {
		return faq_reason;
	}

	public void setFaq_reason(String faq_reason) {
		this.faq_reason = faq_reason;
	}

	public String getFaq_solution() {
		return faq_solution;
	}

	public void setFaq_solution(String faq_solution) {
		this.faq_solution = faq_solution;
	}

}
