/*
 * Holds one order's detail response as plain fields: the delivery address, shop and supplier
 * identifiers, the logistics contact, the status, and the money totals. It also holds a list of
 * logistics entries and a list of NewOrderDisplay items. Every value is a String or a List, set
 * and read through matching accessors with no checks or conversion. Callers therefore parse
 * amounts and flags themselves. No field is initialised, so each getter returns null until its
 * setter has run.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class NewOrderDetailRes {

    private String address; // 收货人地址
    /**
     * Its accessors are spelled getcShopName and setcShopName, with a lowercase c, so they match
     * the field name letter for letter; renaming one side alone breaks that pairing.
     */
    private String cShopName; // 供应商名称
    /**
     * This flag is kept as a String, not a boolean, and this class never reads it. Which values
     * mean yes is settled by the code that fills and reads it.
     */
    private String canTwiceBuy; // 是否可以再次购买
    private String errorCode; // 错误代码
    private String itemMobilePhone; // 物流公司电话
    private String itemPlacerName; // 物流公司名称
    /**
     * The setter stores the list reference and the getter hands back that same list with no copy.
     * Changes a caller makes through getLogisticsList therefore show up in this object.
     */
    private List<NewOrderDetailLogistic> logisticsList; // 物流信息集合
    private String merchantOrder;
    private String oiStatus; // 订单状态
    /**
     * The same no-copy rule holds here, and the list stays null unless setOrderDisplay has been
     * called.
     */
    private List<NewOrderDisplay> orderDisplay; // 订单商品信息集合
    private String orderId; // 订单号
    private String ormOrder;
    private String policyDesc;
    /**
     * prepayAmount, productAmount, shipPrice, totalDiscount and totalPrice are all text. Nothing
     * here checks that they parse as numbers or that they add up to one another.
     */
    private String prepayAmount; // 实际支付
    private String productAmount;
    private String shipPrice;
    private String supplierCode; // 供应商ID
    private String totalDiscount; // 优惠金额
    private String totalPrice; // 订单总价
    private String verificationCode; // 验证码

    public String getAddress() {
        return address;
    }

    public String getCanTwiceBuy() {
        return canTwiceBuy;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getItemMobilePhone() {
        return itemMobilePhone;
    }

    public String getItemPlacerName() {
        return itemPlacerName;
    }

    public List<NewOrderDetailLogistic> getLogisticsList() {
        return logisticsList;
    }

    public String getMerchantOrder() {
        return merchantOrder;
    }

    public String getOiStatus() {
        return oiStatus;
    }

    public List<NewOrderDisplay> getOrderDisplay() {
        return orderDisplay;
    }

    public String getOrderId() {
        return orderId;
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

    public String getProductAmount() {
        return productAmount;
    }

    public String getShipPrice() {
        return shipPrice;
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

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getcShopName() {
        return cShopName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanTwiceBuy(String canTwiceBuy) {
        this.canTwiceBuy = canTwiceBuy;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setItemMobilePhone(String itemMobilePhone) {
        this.itemMobilePhone = itemMobilePhone;
    }

    public void setItemPlacerName(String itemPlacerName) {
        this.itemPlacerName = itemPlacerName;
    }

    public void setLogisticsList(List<NewOrderDetailLogistic> logisticsList) {
        this.logisticsList = logisticsList;
    }

    public void setMerchantOrder(String merchantOrder) {
        this.merchantOrder = merchantOrder;
    }

    public void setOiStatus(String oiStatus) {
        this.oiStatus = oiStatus;
    }

    public void setOrderDisplay(List<NewOrderDisplay> orderDisplay) {
        this.orderDisplay = orderDisplay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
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

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setcShopName(String cShopName) {
        this.cShopName = cShopName;
    }


}
