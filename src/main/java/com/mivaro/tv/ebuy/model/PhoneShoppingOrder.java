/*
 * Describes one phone shopping order: a list of detail lines, plus type, first goods number, phone
 * and price kept as strings.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class PhoneShoppingOrder {

    /**
     * The field is named orderDetail but its accessors are getOrderDetails and setOrderDetails.
     * The setter stores the caller's list reference, so later changes to that list show through
     * here.
     */
    private List<PhoneShoppingOrderDetail> orderDetail;
    private String orderType;

    private String orderFirstGoodsNumber;
    private String orderPhone;
    private String orderPrice;

    public List<PhoneShoppingOrderDetail> getOrderDetails() {
        return orderDetail;
    }

    public String getOrderFirstGoodsNumber() {
        return orderFirstGoodsNumber;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderDetails(List<PhoneShoppingOrderDetail> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setOrderFirstGoodsNumber(String orderFirstGoodsNumber) {
        this.orderFirstGoodsNumber = orderFirstGoodsNumber;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
