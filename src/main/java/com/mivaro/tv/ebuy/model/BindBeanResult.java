package com.mivaro.tv.ebuy.model;

/**
 * 设备绑定返回：success 为 "true" 时带回 key
 */
public class BindBeanResult {

    private String key;
    /**
     * success is a String, so compare it with "true" rather than treating it as a boolean.
     */
    private String success;

    public String getKey() {
        return key;
    }

    public String getSuccess() {
        return success;
    }
}
