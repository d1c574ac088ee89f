package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 订单详情请求
 */
public class OrderArgs {

    /**
     * There are no getters, so this class never reads these values back.
     */
    private String orderId;
    private String packageFlag;
    private String storeId;
    /**
     * The list is stored as given, not copied; later changes by the caller show up here.
     */
    private List<String> supplierCode;
    private String tokenKey;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageFlag(String packageFlag) {
        this.packageFlag = packageFlag;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setSupplierCode(List<String> supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}
