package com.erp.hongyar.model;

/**
 * 考勤围栏 (SGE00006 应答 fence 的一项); 调用方不读取其中的字段
 */
public class SignFenceModel extends BaseModel {
    private static final long serialVersionUID = 1L;
}
