/*
 * Pairs a list of HDayPlanPicReModel items with a ResponseHeader. The list starts empty, while the
 * header stays null until setHeader is called.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.HDayPlanPicReModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HDayPlanPicRetResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<HDayPlanPicReModel> data = new ArrayList<HDayPlanPicReModel>();
    private ResponseHeader header;

    /**
     * Keeps the given list reference, so later changes by the caller show through getData.
     */
    public void setData(List<HDayPlanPicReModel> data) {
        this.data = data;
    }

    public List<HDayPlanPicReModel> getData() {
        return data;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }

    public ResponseHeader getHeader() {
        return header;
    }
}
