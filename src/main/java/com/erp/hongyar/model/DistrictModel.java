/*
 * Holds one province, city or county entry as a code and name pair. Equality and hashing cover
 * both fields, so two instances read separately match and a set or list can drop duplicates.
 */
package com.erp.hongyar.model;

/**
 * 省 / 市 / 县区的一项 (代码和名称); 相等按代码和名称比较, 以便列表去重
 */
public class DistrictModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String code; // 代码
    private String name; // 名称

    /**
     * Two null codes count as equal, as do two null names; because the check uses instanceof, an
     * instance of a subclass can also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DistrictModel)) {
            return false;
        }
        DistrictModel other = (DistrictModel) o;
        return (code == null ? other.code == null : code.equals(other.code))
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes the same way equals compares the fields, using 0 for null, so equal
        // objects always hash alike.
        return 31 * (code == null ? 0 : code.hashCode()) + (name == null ? 0 : name.hashCode());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
