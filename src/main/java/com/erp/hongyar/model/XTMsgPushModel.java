/*
 * Adds no fields to BaseModel and declares only its serialVersionUID.
 */
package com.erp.hongyar.model;

/**
 * 系统消息推送; 调用方只把它当作列表元素
 */
public class XTMsgPushModel extends BaseModel {
    private static final long serialVersionUID = 1L;
}
