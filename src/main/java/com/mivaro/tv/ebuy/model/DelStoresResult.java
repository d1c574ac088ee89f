package com.mivaro.tv.ebuy.model;

/**
 * 取消收藏店铺返回
 */
public class DelStoresResult {

    /**
     * returnCode is the only field, and no message comes with it.
     */
    private String returnCode;

    public String getReturnCode() {
        return returnCode;
    }
}
