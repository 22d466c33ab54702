package com.erp.hongyar.model.response;

import com.erp.hongyar.model.TransMsgPushModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The list starts as an empty ArrayList, so it is non-null by default. setList keeps the caller's
 * list.
 */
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
