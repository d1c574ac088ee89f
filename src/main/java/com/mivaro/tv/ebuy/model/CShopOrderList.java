/*
 * Holds one page of self-operated order items together with the order's express number and two
 * confirm-receipt flags. pageSize and both flags are strings, so callers compare or parse them
 * themselves. The getters return the stored references, so changing the returned item list changes
 * this object.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class CShopOrderList {

    private List<CShopOrderProductDetail> itemList;//自营商品集合
    
    private String pageSize;
    
    private String expressNo;//订单号
    
    private String sysConfirmReceipt;//是否显示确认收货按钮
    
    private String isconfirmReceipt;//是否已被确认收货
    
    public List<CShopOrderProductDetail> getItemList() {
        return itemList;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getIsconfirmReceipt() {
        return isconfirmReceipt;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getSysConfirmReceipt() {
        return sysConfirmReceipt;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setIsconfirmReceipt(String isconfirmReceipt) {
        this.isconfirmReceipt = isconfirmReceipt;
    }

    public void setItemList(List<CShopOrderProductDetail> itemList) {
        this.itemList = itemList;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSysConfirmReceipt(String sysConfirmReceipt) {
        this.sysConfirmReceipt = sysConfirmReceipt;
    }

}
