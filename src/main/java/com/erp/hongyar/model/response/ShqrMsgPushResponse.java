/*
 * Wraps a list of ShqrMsgPushModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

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

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<ShqrMsgPushModel> list) {
        this.list = list;
    }
}
