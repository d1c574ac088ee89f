package com.mivaro.tv.ebuy.cart_model;

/**
 * 结算商品组头：活动类型
 */
public class CmmdtyHeadInfo {

    private String activityType;
    /**
     * Refines activityType. Both are string codes compared with equals.
     */
    private String subActivityType;

    public String getActivityType() {
        return activityType;
    }

    public String getSubActivityType() {
        return subActivityType;
    }
}
