/*
 * Describes one gift that comes with a cart product: its code, name and quantity, the gift's sales
 * price and its list price. All values are strings with no parsing or checks, so an empty or
 * malformed price passes through unchanged.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart1_GiftInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description:赠品信息封装
 * 
 */

public class Cart1_GiftInfo {
    private String cmmdtyCode;
    private String cmmdtyName;
    private String cmmdtyQty;
    /**
     * The gift's sales price is kept apart from listPrice, and neither is derived from the other
     * here.
     */
    private String giftSalesPrice;
    private String listPrice;


    public Cart1_GiftInfo() {
    }


    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public String getCmmdtyName() {
        return cmmdtyName;
    }

    public String getCmmdtyQty() {
        return cmmdtyQty;
    }

    public String getGiftSalesPrice() {
        return giftSalesPrice;
    }

    public String getListPrice() {
        return listPrice;
    }
    public void setCmmdtyCode(String cmmdtyCode) {
        this.cmmdtyCode = cmmdtyCode;
    }

    public void setCmmdtyName(String cmmdtyName) {
        this.cmmdtyName = cmmdtyName;
    }

    public void setCmmdtyQty(String cmmdtyQty) {
        this.cmmdtyQty = cmmdtyQty;
    }

    public void setGiftSalesPrice(String giftSalesPrice) {
        this.giftSalesPrice = giftSalesPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

}
