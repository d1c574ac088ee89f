package com.mivaro.tv.ebuy.model;

/**
 * 服务器时间校验返回
 */
public class CheckTimeResult {

    private String code;
    private String desc;
    /**
     * serverTime is a raw string, and no format or unit is fixed here.
     */
    private String serverTime;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getServerTime() {
        return serverTime;
    }
}
