package com.erp.hongyar.model.response;

import com.erp.hongyar.model.XTMsgPushModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null. setList keeps the exact list it is given.
 */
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
