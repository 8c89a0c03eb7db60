/*
 * Plain bean pairing a city's display name with its code; CityArrayAdapter shows only the name.
 */
package com.ralnovo.rcyhproject.beans;

/** 城市：名称和编码
 */
public class City {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
