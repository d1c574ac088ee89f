package com.mivaro.tv.ebuy.model;

import java.util.ArrayList;

/**
 * 首页广告；send 表示图片请求已发出
 */
public class HomeAdvertInfo extends BaseAdvertise {

    private boolean send;

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    /**
     * Creates the inherited HeadThreeProductList on the first add, so adding works even when the
     * list is still null.
     */
    public void addHeadThreeProduct(HomeAdProductInfo product) {
        if (HeadThreeProductList == null) {
            HeadThreeProductList = new ArrayList<HeadThreeProduct>();
        }
        HeadThreeProductList.add(product);
    }

    /**
     * These setters write fields inherited from BaseAdvertise.
     */
    public void setActRule(String actRule) {
        this.actRule = actRule;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdSort(String adSort) {
        this.adSort = adSort;
    }

    public void setAdStatus(String adStatus) {
        this.adStatus = adStatus;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /**
     * seteTime and setsTime keep the lower-case letter after "set" to match the eTime and sTime
     * field names.
     */
    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }
}
