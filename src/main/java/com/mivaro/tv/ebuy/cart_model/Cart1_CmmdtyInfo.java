/*
 * Describes one product entry shown in the cart by tying four parts together: a head info object,
 * lists of extended-warranty and gift entries, and the main product wrapper. The wrapper's detail
 * object carries prices, quantities and flags. Lists are kept by reference and are null until set,
 * so readers must check for null before iterating.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * @Title: Cart1_CmmdtyInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 购物车展示的商品信息
 *
 */
public class Cart1_CmmdtyInfo {
    private Cart1_HeadBasicInfo cmmdtyHeadInfo;
    private List<Cart1_ExtendInfo> extendInfos;
    private List<Cart1_GiftInfo> giftInfos;
    /**
     * The per-item detail is reached through getMainCmmdtyInfo().getMainCmmdtyDetailInfo(), and
     * either step can return null.
     */
    private Cart1_MainCmmdtyInfo mainCmmdtyInfo;

    public Cart1_CmmdtyInfo(){}

    public Cart1_HeadBasicInfo getCmmdtyHeadInfo() {
        return cmmdtyHeadInfo;
    }

    public List<Cart1_ExtendInfo> getExtendInfos() {
        return extendInfos;
    }

    public List<Cart1_GiftInfo> getGiftInfos() {
        return giftInfos;
    }

    public Cart1_MainCmmdtyInfo getMainCmmdtyInfo() {
        return mainCmmdtyInfo;
    }

    public void setCmmdtyHeadInfo(Cart1_HeadBasicInfo cmmdtyHeadInfo) {
        this.cmmdtyHeadInfo = cmmdtyHeadInfo;
    }

    public void setExtendInfos(List<Cart1_ExtendInfo> extendInfos) {
        this.extendInfos = extendInfos;
    }

    public void setGiftInfos(List<Cart1_GiftInfo> giftInfos) {
        this.giftInfos = giftInfos;
    }

    public void setMainCmmdtyInfo(Cart1_MainCmmdtyInfo mainCmmdtyInfo) {
        this.mainCmmdtyInfo = mainCmmdtyInfo;
    }
}
