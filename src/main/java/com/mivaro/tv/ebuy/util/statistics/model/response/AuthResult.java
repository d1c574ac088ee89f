package com.mivaro.tv.ebuy.util.statistics.model.response;

/**
 * 令牌鉴权返回
 */
public class AuthResult {

    /**
     * code is a string, so compare it with equals.
     */
    private String code;
    private String desc;
    private String tokenKey;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTokenKey() {
        return tokenKey;
    }
}
