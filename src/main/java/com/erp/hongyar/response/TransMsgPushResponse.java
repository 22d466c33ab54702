/*
 * Serializable wrapper for a list of TransMsgPushModel entries; the list starts empty, not null,
 * though setList can replace it with anything.
 */
package com.erp.hongyar.response;

import com.erp.hongyar.model.TransMsgPushModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransMsgPushResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private List<TransMsgPushModel> list = new ArrayList<TransMsgPushModel>();

	public List<TransMsgPushModel> getList() {
		return list;
	}

	public void setList(List<TransMsgPushModel> list) {
		this.list = list;
	}
}
