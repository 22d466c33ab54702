/*
 * Adds succflag and errorcode to the fields of SignHeadResponse. succflag is a primitive int that
 * reads 0 when never set, while errorcode reads null.
 */
package com.erp.hongyar.model.response;

/**
 * 应答报文头: 成功标志和错误码, 其余字段同 SignHeadResponse
 */
public class ResponseHeader extends SignHeadResponse {

    private int succflag;
    private String errorcode;

    public int getSuccflag() {
        return succflag;
    }

    public void setSuccflag(int succflag) {
        this.succflag = succflag;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
