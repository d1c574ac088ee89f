/*
 * Groups ExceptionBean items under one shop, identified by shopKey and cshopName, with that shop's
 * shipping price as a string. Every accessor stores or returns the value as given, and the list is
 * handed out as the same reference, not a copy.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class CExceptionBean {
    
    private List<ExceptionBean> itemList;
    
    private String shopKey;

    private String shipPrice;

    private String cshopName;

    public String getCshopName() {
        return cshopName;
    }

    public List<ExceptionBean> getItemList() {
        return itemList;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    public String getShopKey() {
        return shopKey;
    }

    public void setCshopName(String cshopName) {
        this.cshopName = cshopName;
    }

    public void setItemList(List<ExceptionBean> itemList) {
        this.itemList = itemList;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    public void setShopKey(String shopKey) {
        this.shopKey = shopKey;
    }
}
