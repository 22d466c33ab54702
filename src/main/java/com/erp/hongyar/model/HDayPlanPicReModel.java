/*
 * Carries the name under which the server saved one uploaded photo, as returned in the upload
 * reply.
 */
package com.erp.hongyar.model;

/**
 * 上传照片的应答 (data 的一项)
 */
public class HDayPlanPicReModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String saveName; // 服务器保存的文件名

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }
}
