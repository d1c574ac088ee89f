package com.mivaro.tv.ebuy.model;

/**
 * 查询是否已收藏：returnCode 1 已收藏，0 未收藏
 */
public class CheckCollectionResult {

    /**
     * Kept as a String, so compare it with "1" or "0" instead of parsing it to a number.
     */
    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
