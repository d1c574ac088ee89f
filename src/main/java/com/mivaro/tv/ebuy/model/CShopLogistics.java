package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 自营订单物流：快递公司、单号和物流明细
 */
public class CShopLogistics {

    /**
     * This list stays null when it is never filled, so check it before iterating.
     */
    private List<OrderLogistics> deliveryItemList;
    private String expressCompany;
    private String expressNo;

    public List<OrderLogistics> getDeliveryItemList() {
        return deliveryItemList;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }
}
