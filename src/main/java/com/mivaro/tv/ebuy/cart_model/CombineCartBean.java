/*
 * Carries the result of building a combined order from the cart: a Head plus a settlement flag and
 * a temporary cart id, both held as text, each behind a plain getter and setter.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @describe 购物车制作合并订单 返回数据Bean
 */
public class CombineCartBean {

    private Head head;
    private String settlementFlag;
    private String tempCartId;

    public Head getHead() {
        return head;
    }

    public String getSettlementFlag() {
        return settlementFlag;
    }

    public String getTempCartId() {
        return tempCartId;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setSettlementFlag(String settlementFlag) {
        this.settlementFlag = settlementFlag;
    }

    public void setTempCartId(String tempCartId) {
        this.tempCartId = tempCartId;
    }

}
