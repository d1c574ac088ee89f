/*
 * Holds five String values for one item in a quick order submission (activity id and type, goods
 * number, sale count and shop code) through plain getters and setters with no checks. saleNum
 * stays text, so any numeric use needs parsing, and every field is null until its setter runs.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 提交订单CmmInfo
 *
 */
public class QuickSubmitOrderCmmInfo {
    private String activityId;
    private String activityType;
    private String goodsNumber;
    private String saleNum;
    private String shopCode;


    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
