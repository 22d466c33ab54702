/*
 * Serializable wrapper for a list of ShqrMsgPushModel entries; the list starts empty, not null,
 * though setList can replace it with anything.
 */
package com.erp.hongyar.response;

import com.erp.hongyar.model.ShqrMsgPushModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShqrMsgPushResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private List<ShqrMsgPushModel> list = new ArrayList<ShqrMsgPushModel>();


	public List<ShqrMsgPushModel> getList() {
		return list;
	}

	public void setList(List<ShqrMsgPushModel> list) {
		this.list = list;
	}
}
