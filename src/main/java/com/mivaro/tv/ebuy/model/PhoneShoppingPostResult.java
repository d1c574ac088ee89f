package com.mivaro.tv.ebuy.model;

/**
 * 电话订购提交返回
 */
public class PhoneShoppingPostResult {

    /**
     * Code and description come back as text; nothing here interprets them.
     */
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
