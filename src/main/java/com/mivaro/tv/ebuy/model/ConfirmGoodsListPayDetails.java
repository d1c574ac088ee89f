package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 确认订单页的支付卡
 */
public class ConfirmGoodsListPayDetails implements Serializable {

    private String bankName;
    /**
     * cardNo is held exactly as returned, with no masking or formatting here.
     */
    private String cardNo;
    private static final long serialVersionUID = 1L;

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
