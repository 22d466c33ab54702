/*
 * Wraps a list of InfoMsgPushModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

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

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<InfoMsgPushModel> list) {
        this.list = list;
    }
}
