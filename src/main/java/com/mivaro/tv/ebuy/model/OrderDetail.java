/*
 * Carries the detail of one order: flags for confirming receipt, returning and buying again;
 * comments, status, identifiers and money totals; and two lists of OrderProductDetail,
 * cShopOrderList and ordersDisplay. Every field is a String or a List, exchanged through plain
 * accessors with no checks, and nothing in the class links the two lists. It is Serializable with
 * a fixed serialVersionUID, so serialized copies stay readable as long as the field layout stays
 * compatible.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {

    /**
     * An explicit UID keeps Java serialization from computing one from the class shape, so adding
     * a getter does not by itself invalidate stored copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Like cShopOrderList, its accessors use a lowercase c after get and set to match the field
     * name exactly.
     */
    private String cShopName;//店铺名称
    /**
     * canConfirmAccept, canReturnOrder and canTwiceBuy are text flags. This class never interprets
     * them, so the meaning of each value lives in the code that reads them.
     */
    private String canConfirmAccept; // 是否确认收货
    private String canReturnOrder; // 是否满足申请退货规则
    private String canTwiceBuy; // 是否可以再次购买
    private String comments; // 备注
    /**
     * This list has the same element type as ordersDisplay but is set and read independently. The
     * setter keeps the caller's reference and the getter returns it without copying.
     */
    private List<OrderProductDetail> cShopOrderList;//商品列表
    private String errorCode; // 错误代码
    private String lastUpdate; // 最后更新日期
    private String merchantOrder;
    private String oiStatus; // 订单状态
    private String orderId; // 订单号
    private List<OrderProductDetail> ordersDisplay; // 订单商品信息集合
    private String ormOrder;
    private String policyDesc;
    /**
     * prepayAmount, totalDiscount, totalPrice and totalShipPrice are text, and nothing here parses
     * them or checks that they are consistent.
     */
    private String prepayAmount; // 实际支付
    private String supplierCode; // 供应商ID
    private String totalDiscount; // 优惠金额
    private String totalPrice; // 订单总价
    private String totalShipPrice; // 总运费

    public String getCanConfirmAccept() {
        return canConfirmAccept;
    }

    public String getCanReturnOrder() {
        return canReturnOrder;
    }

    public String getCanTwiceBuy() {
        return canTwiceBuy;
    }

    public String getComments() {
        return comments;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getMerchantOrder() {
        return merchantOrder;
    }

    public String getOiStatus() {
        return oiStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<OrderProductDetail> getOrdersDisplay() {
        return ordersDisplay;
    }

    public String getOrmOrder() {
        return ormOrder;
    }

    public String getPolicyDesc() {
        return policyDesc;
    }

    public String getPrepayAmount() {
        return prepayAmount;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalShipPrice() {
        return totalShipPrice;
    }

    public String getcShopName() {
        return cShopName;
    }

    public List<OrderProductDetail> getcShopOrderList() {
        return cShopOrderList;
    }

    public void setCanConfirmAccept(String canConfirmAccept) {
        this.canConfirmAccept = canConfirmAccept;
    }

    public void setCanReturnOrder(String canReturnOrder) {
        this.canReturnOrder = canReturnOrder;
    }

    public void setCanTwiceBuy(String canTwiceBuy) {
        this.canTwiceBuy = canTwiceBuy;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMerchantOrder(String merchantOrder) {
        this.merchantOrder = merchantOrder;
    }

    public void setOiStatus(String oiStatus) {
        this.oiStatus = oiStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrdersDisplay(List<OrderProductDetail> ordersDisplay) {
        this.ordersDisplay = ordersDisplay;
    }

    public void setOrmOrder(String ormOrder) {
        this.ormOrder = ormOrder;
    }

    public void setPolicyDesc(String policyDesc) {
        this.policyDesc = policyDesc;
    }

    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalShipPrice(String totalShipPrice) {
        this.totalShipPrice = totalShipPrice;
    }

    public void setcShopName(String cShopName) {
        this.cShopName = cShopName;
    }

    public void setcShopOrderList(List<OrderProductDetail> cShopOrderList) {
        this.cShopOrderList = cShopOrderList;
    }

}
