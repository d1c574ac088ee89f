package com.mivaro.tv.ebuy.model;

/**
 * 门店编码返回：code 为 0 时成功
 */
public class StoreCode {

    /**
     * An int, so a missing code reads as 0, which the class comment treats as success.
     */
    private int code;
    private String storeCode;

    public int getCode() {
        return code;
    }

    public String getStoreCode() {
        return storeCode;
    }
}
