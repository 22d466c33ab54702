/*
 * Pairs a ResponseHeader with a payload of type T. Unlike the list wrappers, both fields start
 * null, so a reply lacking either part leaves it null.
 */
package com.erp.hongyar.model.response;

import java.io.Serializable;

/**
 * 应答报文: {"header":{...},"data":...}
 */
public class Response<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private ResponseHeader header;
    private T data;

    public ResponseHeader getHeader() {
        return header;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
