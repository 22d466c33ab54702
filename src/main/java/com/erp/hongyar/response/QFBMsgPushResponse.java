/*
 * Serializable wrapper for a list of QFBackMsgPushModel entries; the list starts empty, not null,
 * though setList can replace it with anything.
 */
package com.erp.hongyar.response;

import com.erp.hongyar.model.QFBackMsgPushModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QFBMsgPushResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private List<QFBackMsgPushModel> list = new ArrayList<QFBackMsgPushModel>();


	public List<QFBackMsgPushModel> getList() {
		return list;
	}

	public void setList(List<QFBackMsgPushModel> list) {
		this.list = list;
	}
}
