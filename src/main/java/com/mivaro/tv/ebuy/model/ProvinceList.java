package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 省份列表返回
 */
public class ProvinceList {

    private List<Province> provinceList;

    /**
     * Returns the held list itself; it stays null if never set.
     */
    public List<Province> getProvinceList() {
        return provinceList;
    }
}
