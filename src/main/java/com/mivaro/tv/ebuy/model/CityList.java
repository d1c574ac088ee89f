package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 城市列表返回
 */
public class CityList {

    /**
     * The list is null when the response had no cityList, so guard it before iterating.
     */
    private List<City> cityList;

    public List<City> getCityList() {
        return cityList;
    }
}
