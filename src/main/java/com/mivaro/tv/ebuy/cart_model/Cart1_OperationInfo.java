/*
 * Describes one change to a cart line, sent as an entry in Cart1UpadteCartPO's operation list.
 * itemNo picks the line, and requestQty, tickStatus and deleteFlag carry the wanted quantity,
 * selection and removal.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart1_OperationInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 操作购物车（删除购物车商品，更改购物车商品个数，选中状态）
 */

public class Cart1_OperationInfo {
    /**
     * Unlike the field in Cart1_MainCmmdtyDetailInfo, deleteFlag has no default here and stays
     * null until set.
     */
    private String deleteFlag;
    private String itemNo;
    private String requestQty;
    private String tickStatus;

    public Cart1_OperationInfo() {
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getRequestQty() {
        return requestQty;
    }

    public String getTickStatus() {
        return tickStatus;
    }


    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setRequestQty(String requestQty) {
        this.requestQty = requestQty;
    }

    public void setTickStatus(String tickStatus) {
        this.tickStatus = tickStatus;
    }

}
