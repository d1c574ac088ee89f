package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 订单列表返回
 */
public class NewOrderRes {

    private List<NewOrder> orderList;

    /**
     * Returns the held list itself; it stays null if never set.
     */
    public List<NewOrder> getOrderList() {
        return orderList;
    }
}
