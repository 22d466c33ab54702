/*
 * Serializable wrapper for a list of InfoMsgPushModel entries; the list starts empty, not null,
 * though setList can replace it with anything.
 */
package com.erp.hongyar.response;

import com.erp.hongyar.model.InfoMsgPushModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoMsgPushResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<InfoMsgPushModel> list = new ArrayList<InfoMsgPushModel>();

	public List<InfoMsgPushModel> getList() {
		return list;
	}

	public void setList(List<InfoMsgPushModel> list) {
		this.list = list;
	}
}
