package com.mivaro.tv.ebuy.util.statistics.model.response;

/**
 * 鉴权返回：code 为 1 时成功，带回密钥和服务器时间
 */
public class AuthBean {

    /**
     * An int code here, whereas AuthResult and GeneralResult carry code as a string.
     */
    private int code;
    private String key;
    private String servertime;

    public int getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getServertime() {
        return servertime;
    }
}
