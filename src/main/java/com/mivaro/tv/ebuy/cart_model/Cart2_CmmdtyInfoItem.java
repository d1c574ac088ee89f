/*
 * Groups one block of products in the second cart stage with the options it allows. It holds lists
 * of available delivery, invoice and payment types, a list of distribution strategies, a group
 * head info object and the main product head info. Cart2DisplayResponse holds a list of these
 * items. Each option list wraps single strings in small holder classes, so reading the values
 * means walking the list and calling each holder's getter. Every field is null until set, and
 * lists are kept by reference.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * @Title: Cart2_CmmdtyInfoItem
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description:cart2 店铺中商品以及商品所支持的配送方式，支付方式
 */

public class Cart2_CmmdtyInfoItem {

    private List<Cart2_AvailableDeliveryType>  availDeliveryTypes;// 可用配送方式
    private List<Cart2_AvailInvoiceType> availInvoiceTypes;//可用的发票类型
    private List<Cart2_AvailPayType> availPayTypes;//可用的支付类型
    private Cart2_CmmdtyHeadInfo cmmdtyHeadInfo;//组头信息
    /**
     * Null until set; an item may carry several strategies, in the order the list gives.
     */
    private List<Cart2_DistributionStrategy> distributionStrategys; //配送策略
    private Cart2_MainCmmdtyHeadInfo mainCmmdtyHeadInfo; // 商品信息

    public Cart2_CmmdtyInfoItem(){

    }
    public List<Cart2_AvailableDeliveryType> getAvailDeliveryTypes() {
        return availDeliveryTypes;
    }

    public List<Cart2_AvailInvoiceType> getAvailInvoiceTypes() {
        return availInvoiceTypes;
    }

    public List<Cart2_AvailPayType> getAvailPayTypes() {
        return availPayTypes;
    }

    public Cart2_CmmdtyHeadInfo getCmmdtyHeadInfo() {
        return cmmdtyHeadInfo;
    }

    public List<Cart2_DistributionStrategy> getDistributionStrategys() {
        return distributionStrategys;
    }

    public Cart2_MainCmmdtyHeadInfo getMainCmmdtyHeadInfo() {
        return mainCmmdtyHeadInfo;
    }

    public void setAvailDeliveryTypes(List<Cart2_AvailableDeliveryType> availDeliveryTypes) {
        this.availDeliveryTypes = availDeliveryTypes;
    }

    public void setAvailInvoiceTypes(List<Cart2_AvailInvoiceType> availInvoiceTypes) {
        this.availInvoiceTypes = availInvoiceTypes;
    }

    public void setAvailPayTypes(List<Cart2_AvailPayType> availPayTypes) {
        this.availPayTypes = availPayTypes;
    }

    public void setCmmdtyHeadInfo(Cart2_CmmdtyHeadInfo cmmdtyHeadInfo) {
        this.cmmdtyHeadInfo = cmmdtyHeadInfo;
    }

    public void setDistributionStrategys(List<Cart2_DistributionStrategy> distributionStrategys) {
        this.distributionStrategys = distributionStrategys;
    }

    public void setMainCmmdtyHeadInfo(Cart2_MainCmmdtyHeadInfo mainCmmdtyHeadInfo) {
        this.mainCmmdtyHeadInfo = mainCmmdtyHeadInfo;
    }
}
