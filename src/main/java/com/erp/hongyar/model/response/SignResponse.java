/*
 * Carries sign-in settings as a mutable bean: fence, device and polygon lists, each starting
 * empty, plus two boolean flags and two Strings. The flags are plain fields, not computed from the
 * lists. So hasFence stays false even when fence holds entries, and hasDevice likewise, unless the
 * caller sets both.
 */
package com.erp.hongyar.model.response;

import com.erp.hongyar.model.Polygon;
import com.erp.hongyar.model.SignDeviceModel;
import com.erp.hongyar.model.SignFenceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignResponse implements Serializable {

    /**
     * Defaults to false, like hasDevice.
     */
    private boolean hasFence;
    private List<SignFenceModel> fence = new ArrayList<SignFenceModel>();
    /**
     * Typed String, so any parsing of its content is left to callers. It stays null until set.
     */
    private String checkInTimes;
    private boolean hasDevice;
    private List<SignDeviceModel> devices = new ArrayList<SignDeviceModel>();

    private List<Polygon> polygon = new ArrayList<Polygon>();

    /**
     * 考勤提醒
     */
    private String kqtx;

    public String getKqtx() {
        return kqtx;
    }

    public void setKqtx(String kqtx) {
        this.kqtx = kqtx;
    }

    public List<Polygon> getPolygon() {
        return polygon;
    }

    public void setPolygon(List<Polygon> polygon) {
        this.polygon = polygon;
    }

    public List<SignFenceModel> getFence() {
        return fence;
    }

    /**
     * List setters here store the reference passed in. Null replaces the preset empty list, and
     * the matching getter then returns null.
     */
    public void setFence(List<SignFenceModel> fence) {
        this.fence = fence;
    }

    public boolean isHasFence() {
        return hasFence;
    }

    public void setHasFence(boolean hasFence) {
        this.hasFence = hasFence;
    }

    public String getCheckInTimes() {
        return checkInTimes;
    }

    public void setCheckInTimes(String checkInTimes) {
        this.checkInTimes = checkInTimes;
    }

    public boolean isHasDevice() {
        return hasDevice;
    }

    public void setHasDevice(boolean hasDevice) {
        this.hasDevice = hasDevice;
    }

    public List<SignDeviceModel> getDevices() {
        return devices;
    }

    public void setDevices(List<SignDeviceModel> devices) {
        this.devices = devices;
    }

}
