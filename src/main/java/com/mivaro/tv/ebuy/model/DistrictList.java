package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 区县列表返回
 */
public class DistrictList {

    /**
     * The list is null when never filled, so guard it before iterating.
     */
    private List<District> districtList;

    public List<District> getDistrictList() {
        return districtList;
    }
}
