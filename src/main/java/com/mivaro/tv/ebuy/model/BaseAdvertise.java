/*
 * Ad data exposed read-only: it has getters but no setters, so its protected fields can be
 * assigned only by subclasses such as Advertisement or by code in the same package. The list holds
 * the product entries, and the other fields are strings returned as stored.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 广告图 单张图片或者3张红包图片
 * 
 */
public class BaseAdvertise {

    protected List<HeadThreeProduct> HeadThreeProductList; // 3张图片
    protected String actRule; // 活动规则
    protected String adId; // 广告图片id
    protected String adName; // 广告名
    protected String adSort; // 广告排序
    protected String adStatus; // 广告状态
    protected String adUrl; // 图片链接地址
    protected String eTime; // 结束时间
    protected String sTime; // 开始时间

    public BaseAdvertise() {

    }

    public String getActRule() {
        return actRule;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdSort() {
        return adSort;
    }

    public String getAdStatus() {
        return adStatus;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public List<HeadThreeProduct> getHeadThreeProductList() {
        return HeadThreeProductList;
    }

    /**
     * geteTime and getsTime follow the field names eTime and sTime, with only the first letter
     * capitalised.
     */
    public String geteTime() {
        return eTime;
    }

    public String getsTime() {
        return sTime;
    }

    /**
     * 红包图上的一件商品
     */
    public static class HeadThreeProduct extends Product {
    }
}
