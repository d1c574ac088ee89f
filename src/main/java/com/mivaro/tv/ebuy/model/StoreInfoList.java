package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 门店列表
 */
public class StoreInfoList {

    private List<StoreInfo> shopList;

    /**
     * Returns the held list itself; it stays null if never set.
     */
    public List<StoreInfo> getShopList() {
        return shopList;
    }
}
