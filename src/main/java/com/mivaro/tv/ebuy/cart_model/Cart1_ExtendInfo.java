/*
 * Wraps a single extended-warranty detail so that Cart1_CmmdtyInfo can hold a list of them. The
 * detail is null until set.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart1_ExtendInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 延保信息
 * 
 */

public class Cart1_ExtendInfo {
    private Cart1_ExtendDetailInfo extendDetailInfo;

    public Cart1_ExtendInfo(){}

    public Cart1_ExtendDetailInfo getExtendDetailInfo() {
        return extendDetailInfo;
    }

    public void setExtendDetailInfo(Cart1_ExtendDetailInfo extendDetailInfo) {
        this.extendDetailInfo = extendDetailInfo;
    }
}
