/*
 * Wraps a list of DayPlanGDListModel rows for serialization, starting with an empty list.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.DayPlanGDListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDayPlanGCListResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List<DayPlanGDListModel> list = new ArrayList<>();

	/**
	 * Stores the caller's list itself, not a copy. Passing null makes getList return null.
	 */
	public void setList(List<DayPlanGDListModel> list) {
		this.list = list;
	}

	public List<DayPlanGDListModel> getList() {
		return list;
	}
}
