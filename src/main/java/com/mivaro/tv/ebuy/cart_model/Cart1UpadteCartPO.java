/*
 * Bundles a request that changes cart lines' selection state and quantity: a Head, a list of
 * per-line operations and the temporary cart id. Each Cart1_OperationInfo entry names one line by
 * item number, with its requested quantity, tick status and delete flag. The setter keeps the list
 * by reference, so later changes to it show through.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * @Title: Cart1UpadteCartPO
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 更新购物车“选中状态” 和 “商品个数”的数据封装
 */

public class Cart1UpadteCartPO {
    private Head head;
    private List<Cart1_OperationInfo> operationInfos;
    private String tempCartId;

    public Cart1UpadteCartPO() {
    }

    public Head getHead() {
        return head;
    }

    public List<Cart1_OperationInfo> getOperationInfos() {
        return operationInfos;
    }

    public String getTempCartId() {
        return tempCartId;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setOperationInfos(List<Cart1_OperationInfo> operationInfos) {
        this.operationInfos = operationInfos;
    }

    public void setTempCartId(String tempCartId) {
        this.tempCartId = tempCartId;
    }
}
