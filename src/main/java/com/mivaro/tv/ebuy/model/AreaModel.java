package com.mivaro.tv.ebuy.model;

/**
 * 缴费地区
 */
public class AreaModel {

    /**
     * The code and name describe one area, so set them together.
     */
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
