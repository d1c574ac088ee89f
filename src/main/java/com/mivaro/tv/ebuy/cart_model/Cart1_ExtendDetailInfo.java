/*
 * Holds one extended-warranty entry attached to a product: the product code, name and quantity,
 * the item number, and the warranty's price, type and term in years. Every value is a string as
 * received, so the caller must parse quantities, prices and years before using them as numbers.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart1_ExtendDetailInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 延保商品 信息
 * 
 */

public class Cart1_ExtendDetailInfo {
    private String cmmdtyCode;
    private String cmmdtyName;
    /**
     * The quantity is kept only as text. Unlike Cart1_MainCmmdtyDetailInfo, this class has no
     * parsed int copy and no step methods.
     */
    private String cmmdtyQty;
    private String itemNo;
    /**
     * The warranty price is text whose format is not checked, so parse it before any arithmetic.
     */
    private String warrantyPrice;
    private String warrantyType;
    private String warrantyYear;

    public Cart1_ExtendDetailInfo() {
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

    public String getItemNo() {
        return itemNo;
    }

    public String getWarrantyPrice() {
        return warrantyPrice;
    }

    public String getWarrantyType() {
        return warrantyType;
    }

    public String getWarrantyYear() {
        return warrantyYear;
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

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setWarrantyPrice(String warrantyPrice) {
        this.warrantyPrice = warrantyPrice;
    }

    public void setWarrantyType(String warrantyType) {
        this.warrantyType = warrantyType;
    }

    public void setWarrantyYear(String warrantyYear) {
        this.warrantyYear = warrantyYear;
    }
}
