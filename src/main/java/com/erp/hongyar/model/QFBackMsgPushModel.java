/*
 * Adds no fields or methods to BaseModel; its use is only as a distinct element type.
 */
package com.erp.hongyar.model;

/**
 * 质量反馈消息推送; 调用方只把它当作列表元素
 */
public class QFBackMsgPushModel extends BaseModel {
    private static final long serialVersionUID = 1L;
}
