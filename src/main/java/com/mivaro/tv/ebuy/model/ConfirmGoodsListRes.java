package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 确认订单返回：ret 为 "0" 时成功
 */
public class ConfirmGoodsListRes implements Serializable {

    private ConfirmGoodsListAddress address;
    /**
     * This object is serialized with the response, so ConfirmGoodsListData must be Serializable as
     * well.
     */
    private ConfirmGoodsListData data;
    private String msg;
    private ConfirmGoodsListPayDetails payDetails;
    /**
     * ret is a String. Test it with "0".equals(ret) so that a null ret counts as failure instead
     * of throwing.
     */
    private String ret;
    private static final long serialVersionUID = 1L;

    public ConfirmGoodsListAddress getAddress() {
        return address;
    }

    public ConfirmGoodsListData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public ConfirmGoodsListPayDetails getPayDetails() {
        return payDetails;
    }

    public String getRet() {
        return ret;
    }
}
