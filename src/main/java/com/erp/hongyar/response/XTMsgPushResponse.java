/*
 * Serializable wrapper for a list of XTMsgPushModel entries; the list starts empty, not null,
 * though setList can replace it with anything.
 */
package com.erp.hongyar.response;

import com.erp.hongyar.model.XTMsgPushModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XTMsgPushResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private List<XTMsgPushModel> list = new ArrayList<XTMsgPushModel>();


	public List<XTMsgPushModel> getList() {
		return list;
	}

	public void setList(List<XTMsgPushModel> list) {
		this.list = list;
	}
}
