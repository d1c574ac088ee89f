package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 大聚惠活动信息：活动时间、服务器时间、已售数量
 */
public class BigPloyItems implements Serializable {

    private String activityEndTime;
    private String activityStartTime;
    /**
     * All times and counts are strings. Parse them before comparing the activity window with
     * currentServerTime.
     */
    private String currentServerTime;
    private String gbCommNum;
    private String soldCount;
    private static final long serialVersionUID = 1L;

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public String getCurrentServerTime() {
        return currentServerTime;
    }

    public String getGbCommNum() {
        return gbCommNum;
    }

    public String getSoldCount() {
        return soldCount;
    }
}
