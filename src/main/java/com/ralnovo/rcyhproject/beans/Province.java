/*
 * Plain bean pairing a province's display name with its code, set and read through getters and
 * setters with no checks.
 */
package com.ralnovo.rcyhproject.beans;

/** 省份：名称和编码
 */
public class Province {
    private String provinceName;
    private String provinceCode;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
