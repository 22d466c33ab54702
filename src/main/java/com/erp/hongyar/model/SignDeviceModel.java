/*
 * Holds one device identifier string on top of BaseModel, read and written through a plain getter
 * and setter.
 */
package com.erp.hongyar.model;

/**
 * 绑定的考勤设备 (SGE00006 应答 devices 的一项)
 */
public class SignDeviceModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String device; // 设备标识

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
