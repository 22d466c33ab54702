/*
 * Holds header values as a mutable bean made of three Strings, a file flag and a file count.
 */
package com.erp.hongyar.model.response;

import java.io.Serializable;

public class SignHeadResponse implements Serializable {

    /**
     * hasFile defaults to false and fileNum to 0. The two are set separately and neither setter
     * updates the other, so callers must keep them consistent, for example hasFile true with a
     * fileNum above 0.
     */
    private boolean hasFile;
    private String appseq;
    private String trcode;
    private String trdate;
    private int fileNum;

    public String getAppseq() {
        return appseq;
    }

    public void setAppseq(String appseq) {
        this.appseq = appseq;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public boolean isHasFile() {
        return hasFile;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    public String getTrcode() {
        return trcode;
    }

    public void setTrcode(String trcode) {
        this.trcode = trcode;
    }

    public String getTrdate() {
        return trdate;
    }

    public void setTrdate(String trdate) {
        this.trdate = trdate;
    }
}
