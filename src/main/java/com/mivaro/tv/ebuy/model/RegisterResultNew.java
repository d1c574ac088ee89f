package com.mivaro.tv.ebuy.model;

/**
 * 注册返回
 */
public class RegisterResultNew {

    /**
     * Code and description as received; success is judged by the caller.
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
