/*
 * Pairs one discount's detail with the cart lines it covers in the second cart stage, with the
 * same shape as Cart1_DiscountInfo but using Cart2 types. Both fields start null, and the list is
 * stored and returned by reference.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * @Title: Cart2_DiscountInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 商品优惠信息
 */

public class Cart2_DiscountInfo {
    private List<Cart2_CmmdtyLineInfo> cmmdtyLineInfos;
    private Cart2_DiscountDetailInfo discountDetailInfo;

    public Cart2_DiscountInfo(){

    }
    public List<Cart2_CmmdtyLineInfo> getCmmdtyLineInfos() {
        return cmmdtyLineInfos;
    }

    public Cart2_DiscountDetailInfo getDiscountDetailInfo() {
        return discountDetailInfo;
    }

    public void setCmmdtyLineInfos(List<Cart2_CmmdtyLineInfo> cmmdtyLineInfos) {
        this.cmmdtyLineInfos = cmmdtyLineInfos;
    }

    public void setDiscountDetailInfo(Cart2_DiscountDetailInfo discountDetailInfo) {
        this.discountDetailInfo = discountDetailInfo;
    }
}
