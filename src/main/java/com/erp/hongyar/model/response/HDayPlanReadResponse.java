/*
 * Wraps a list of DayPlanReadModel rows for serialization, starting with an empty list.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.DayPlanReadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDayPlanReadResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List<DayPlanReadModel> list = new ArrayList<DayPlanReadModel>();

	/**
	 * Stores the caller's list itself, not a copy. Passing null makes getList return null.
	 */
	public void setList(List<DayPlanReadModel> list) {
		this.list = list;
	}

	public List<DayPlanReadModel> getList() {
		return list;
	}
}
