/*
 * A small stand-in written for this project, replacing Huawei HMS Scan Kit
 * (com.huawei.hms.hmsscankit, com.huawei.hms.ml.scan), which cannot be had here. Only what the app calls.
 */
package com.huawei.hms.ml.scan;

/**
 * 扫码选项：要识别的码制（HmsScan 的 *_SCAN_TYPE，按位或；0 为全部）。
 */
public class HmsScanAnalyzerOptions {

    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {

        private int mode = HmsScan.ALL_SCAN_TYPE;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            int m = type;
            if (moreTypes != null) {
                for (int t : moreTypes) {
                    m |= t;
                }
            }
            this.mode = m;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode);
        }
    }
}
