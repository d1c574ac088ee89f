/*
 * Carries the alliance discount applied in the second cart stage: the discount amount as text, the
 * phone number tied to it, and a voucher description. All three are strings with no defaults or
 * checks, so the amount must be parsed before any arithmetic.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart2_AllianceDiscountInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: cart2 联盟优惠信息
 */

public class Cart2_AllianceDiscountInfo {

    private String allianceDiscountAmount; //联盟优惠金额
    private String alliancePhone;  //联盟手机号
    private String allianceVoucherDesc;

    public String getAllianceDiscountAmount() {
        return allianceDiscountAmount;
    }

    public String getAlliancePhone() {
        return alliancePhone;
    }

    public String getAllianceVoucherDesc() {
        return allianceVoucherDesc;
    }

    public void setAllianceDiscountAmount(String allianceDiscountAmount) {
        this.allianceDiscountAmount = allianceDiscountAmount;
    }

    public void setAlliancePhone(String alliancePhone) {
        this.alliancePhone = alliancePhone;
    }

    public void setAllianceVoucherDesc(String allianceVoucherDesc) {
        this.allianceVoucherDesc = allianceVoucherDesc;
    }
}
