package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 确认订单页的金额
 */
public class ConfirmGoodsListCartHeadInfo implements Serializable {

    private String deliveryFeeAmount;
    /**
     * Amounts are Strings, so parse them before any arithmetic; adding them directly would join
     * the text.
     */
    private String payAmount;
    private String promotionAmount;
    private String totalAmount;
    private static final long serialVersionUID = 1L;

    public String getDeliveryFeeAmount() {
        return deliveryFeeAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
