/*
 * Links one discount to the cart lines it covers: a detail object describing the discount and a
 * list of line info objects. Both fields start null, and the list is held by reference, not
 * copied.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * @Title: Cart1_DiscountInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 商品优惠信息
 */

public class Cart1_DiscountInfo {
    private List<Cart1_CmmdtyLineInfo> cmmdtyLineInfos;
    private Cart1_DiscountDetailInfo discountDetailInfo;
    public Cart1_DiscountInfo(){

    }
    public List<Cart1_CmmdtyLineInfo> getCmmdtyLineInfos() {
        return cmmdtyLineInfos;
    }

    public Cart1_DiscountDetailInfo getDiscountDetailInfo() {
        return discountDetailInfo;
    }

    public void setCmmdtyLineInfos(List<Cart1_CmmdtyLineInfo> cmmdtyLineInfos) {
        this.cmmdtyLineInfos = cmmdtyLineInfos;
    }

    public void setDiscountDetailInfo(Cart1_DiscountDetailInfo discountDetailInfo) {
        this.discountDetailInfo = discountDetailInfo;
    }

}
