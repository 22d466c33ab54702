/*
 * Wraps a list of QFBackMsgPushModel items for serialization. The list starts empty rather than
 * null.
 */
package com.erp.hongyar.model.response;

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

    /**
     * Keeps the given list without copying. A null argument makes getList return null.
     */
    public void setList(List<QFBackMsgPushModel> list) {
        this.list = list;
    }
}
