/*
 * Holds an update-check result made of a flag and a path, with no rule linking the two.
 */
package com.erp.hongyar.model;

public class UpdateModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so an instance left unset reports that no update is needed.
     */
    private boolean needUpdate;

    private String path;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
