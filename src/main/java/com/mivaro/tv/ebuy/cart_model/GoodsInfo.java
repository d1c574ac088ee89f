package com.mivaro.tv.ebuy.cart_model;

/**
 * 加入购物车的一件商品
 */
public class GoodsInfo {

    private String activityId;
    private String activityType;
    private String cmmdtyCode;
    /**
     * The quantity is sent as a string, not as a number.
     */
    private String cmmdtyQty;
    /**
     * The shop code and shop name should describe the same shop.
     */
    private String shopCode;
    private String shopName;
    /**
     * The tick status is a string flag whose value is whatever the caller sets.
     */
    private String tickStatus;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setCmmdtyCode(String cmmdtyCode) {
        this.cmmdtyCode = cmmdtyCode;
    }

    public void setCmmdtyQty(String cmmdtyQty) {
        this.cmmdtyQty = cmmdtyQty;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTickStatus(String tickStatus) {
        this.tickStatus = tickStatus;
    }
}
