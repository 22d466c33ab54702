package com.erp.hongyar.model;

import java.io.Serializable;

/**
 * 所有模型的基类: 可序列化, 以便放入 Bundle
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
