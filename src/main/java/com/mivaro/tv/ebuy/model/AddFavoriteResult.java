package com.mivaro.tv.ebuy.model;

/**
 * 加入收藏返回
 */
public class AddFavoriteResult {

    /**
     * The return code is a string, so compare it with equals, never ==.
     */
    private String returnCode;

    public String getReturnCode() {
        return returnCode;
    }
}
