/*
 * Wraps a list of OrderDetail. The list starts empty rather than null, but setListDetails replaces
 * it with whatever reference it is given, including null.
 */
package com.mivaro.tv.ebuy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {

    private List<OrderDetail> orderDetails = new ArrayList<>();

    public List<OrderDetail> getListDetails() {
        return orderDetails;
    }

    public void setListDetails(List<OrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }

}
