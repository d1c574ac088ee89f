package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 确认订单页的商品组头
 */
public class ConfirmGoodsListCmmdtyHeadInfo implements Serializable {

    private String activityId;
    /**
     * activityType is a raw string, and no set of allowed values is fixed here.
     */
    private String activityType;
    private static final long serialVersionUID = 1L;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }
}
