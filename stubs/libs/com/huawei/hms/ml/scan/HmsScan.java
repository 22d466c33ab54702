/*
 * A small stand-in written for this project, replacing Huawei HMS Scan Kit
 * (com.huawei.hms.hmsscankit, com.huawei.hms.ml.scan), which cannot be had here. Only what the app calls.
 */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次扫码的结果：码里的原文。随结果 Intent 的 ScanUtil.RESULT 附加项返回。
 */
public class HmsScan implements Parcelable {

    /** 扫描所有码制 */
    public static final int ALL_SCAN_TYPE = 0;

    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    protected HmsScan(Parcel in) {
        originalValue = in.readString();
    }

    public String getOriginalValue() {
        return originalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
