package com.mivaro.tv.ebuy.model;

/**
 * 领取免费券返回
 */
public class FreeCouponGetResult {

    /**
     * resultCode is a String, so compare it as text. sceneId and uuid are returned as they came.
     */
    private String resultCode;
    private String resultMsg;
    private String sceneId;
    private String uuid;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getUuid() {
        return uuid;
    }
}
