/*
 * Describes one commodity line in a combined payment. It holds codes for the product, brand,
 * category, group, stock location, supplier and distribution shop, along with the name, size,
 * quantity and unit price, plus delivery, installation and service flags. Each field is reached
 * only through its own getter and setter, which assign and return without checks. Every field
 * except salesPrice is a String, so flags and quantities arrive as text and must be compared or
 * parsed by the caller.
 */
package com.mivaro.tv.ebuy.cart_model;

public class Cart2_MainCmmdtyHeadInfo {

    
//activityDesc 活动描述
private String activityDesc;
public String getActivityDesc() {
    return activityDesc;
}
public void setActivityDesc(String activityDesc) {
    this.activityDesc = activityDesc;
}
//cmmdtyBrand 商品品牌ID
private String cmmdtyBrand;
public String getCmmdtyBrand() {
    return cmmdtyBrand;
}
public void setCmmdtyBrand(String cmmdtyBrand) {
    this.cmmdtyBrand = cmmdtyBrand;
}
//cmmdtyCategory 品类ID
private String cmmdtyCategory;
public String getCmmdtyCategory() {
    return cmmdtyCategory;
}
public void setCmmdtyCategory(String cmmdtyCategory) {
    this.cmmdtyCategory = cmmdtyCategory;
}
//cmmdtyCode 商品编号
private String cmmdtyCode;
public String getCmmdtyCode() {
    return cmmdtyCode;
}
public void setCmmdtyCode(String cmmdtyCode) {
    this.cmmdtyCode = cmmdtyCode;
}
//cmmdtyGroup 品组ID
private String cmmdtyGroup;
public String getCmmdtyGroup() {
    return cmmdtyGroup;
}
public void setCmmdtyGroup(String cmmdtyGroup) {
    this.cmmdtyGroup = cmmdtyGroup;
}
//cmmdtyName 商品名称
private String cmmdtyName;
public String getCmmdtyName() {
    return cmmdtyName;
}
public void setCmmdtyName(String cmmdtyName) {
    this.cmmdtyName = cmmdtyName;
}
//cmmdtyQty 数量
private String cmmdtyQty;
/**
 * Quantity is text. Turning it into a number with Integer.parseInt throws NumberFormatException on
 * null, empty or non-numeric values, so that case has to be handled before a line total such as 3
 * × 99.50 = 298.50 can be computed.
 */
public String getCmmdtyQty() {
    return cmmdtyQty;
}
public void setCmmdtyQty(String cmmdtyQty) {
    this.cmmdtyQty = cmmdtyQty;
}
//combinedRelation 0:独占组合 1:普通组合 2:非组合
private String combinedRelation;
/**
 * The relation is held as one of the text codes "0", "1" or "2". Nothing here rejects other
 * values, so unknown text passes through unchanged.
 */
public String getCombinedRelation() {
    return combinedRelation;
}
public void setCombinedRelation(String combinedRelation) {
    this.combinedRelation = combinedRelation;
}
//dispatchMode 是否支持物流转自提
private String dispatchMode;
public String getDispatchMode() {
    return dispatchMode;
}
public void setDispatchMode(String dispatchMode) {
    this.dispatchMode = dispatchMode;
}
//freeActivityId 0:全网免运费
private String freeActivityId;
public String getFreeActivityId() {
    return freeActivityId;
}
public void setFreeActivityId(String freeActivityId) {
    this.freeActivityId = freeActivityId;
}
//goodsSize 尺码
private String goodsSize;
public String getGoodsSize() {
    return goodsSize;
}
public void setGoodsSize(String goodsSize) {
    this.goodsSize = goodsSize;
}
//intervalFlag "0:支持法定节假日配送1:不支持法定节假日配送"
private String intervalFlag;
public String getIntervalFlag() {
    return intervalFlag;
}
public void setIntervalFlag(String intervalFlag) {
    this.intervalFlag = intervalFlag;
}
//itemNo 大单项目编号
private String itemNo;
public String getItemNo() {
    return itemNo;
}
public void setItemNo(String itemNo) {
    this.itemNo = itemNo;
}
//locatCode 配送代码
private String locatCode;
public String getLocatCode() {
    return locatCode;
}
public void setLocatCode(String locatCode) {
    this.locatCode = locatCode;
}
//needInstall 0需要安装1无需安装
private String needInstall;
/**
 * needInstall uses "0" for installation needed, the reverse of supplierDeliveryFlag and swlFlag,
 * where "1" means yes, so each flag must be read by its own rule.
 */
public String getNeedInstall() {
    return needInstall;
}
public void setNeedInstall(String needInstall) {
    this.needInstall = needInstall;
}
//overSeasFlag 是否是海外直邮标识 0表示非海外，1表示海外直邮商品
private String overSeasFlag;
public String getOverSeasFlag() {
    return overSeasFlag;
}
public void setOverSeasFlag(String overSeasFlag) {
    this.overSeasFlag = overSeasFlag;
}
//saleOrg 分销商铺编号
private String saleOrg;
public String getSaleOrg() {
    return saleOrg;
}
public void setSaleOrg(String saleOrg) {
    this.saleOrg = saleOrg;
}
//salesPrice 单价
private Double salesPrice;
/**
 * salesPrice is the only numeric field and is a boxed Double, so it is null until set, and
 * unboxing it while unset throws NullPointerException.
 */
public Double getSalesPrice() {
    return salesPrice;
}
public void setSalesPrice(Double salesPrice) {
    this.salesPrice = salesPrice;
}
//selectStrategy 01：新方案02：老方案
private String selectStrategy;
/**
 * The strategy code keeps its leading zero ("01" or "02"), which a numeric type would drop, so it
 * has to be compared as a string.
 */
public String getSelectStrategy() {
    return selectStrategy;
}
public void setSelectStrategy(String selectStrategy) {
    this.selectStrategy = selectStrategy;
}
//selectedArrivalTime 到货时间
private String selectedArrivalTime;
/**
 * Arrival and installation times are kept as unparsed text, and no date format is checked here.
 */
public String getSelectedArrivalTime() {
    return selectedArrivalTime;
}
public void setSelectedArrivalTime(String selectedArrivalTime) {
    this.selectedArrivalTime = selectedArrivalTime;
}
//selectedInstallTime 送装到位时间
private String selectedInstallTime;
public String getSelectedInstallTime() {
    return selectedInstallTime;
}
public void setSelectedInstallTime(String selectedInstallTime) {
    this.selectedInstallTime = selectedInstallTime;
}
//serviceFlag 服务商品条码
private String serviceFlag;
public String getServiceFlag() {
    return serviceFlag;
}
public void setServiceFlag(String serviceFlag) {
    this.serviceFlag = serviceFlag;
}
//serviceType 销售出口
private String serviceType;
public String getServiceType() {
    return serviceType;
}
public void setServiceType(String serviceType) {
    this.serviceType = serviceType;
}
//shopCode 库存地编号
private String shopCode;
public String getShopCode() {
    return shopCode;
}
public void setShopCode(String shopCode) {
    this.shopCode = shopCode;
}
//supplierCode 供应商编号
private String supplierCode;
public String getSupplierCode() {
    return supplierCode;
}
public void setSupplierCode(String supplierCode) {
    this.supplierCode = supplierCode;
}
//supplierDeliveryFlag 是否供应商送货 0不是，1是
private String supplierDeliveryFlag;
public String getSupplierDeliveryFlag() {
    return supplierDeliveryFlag;
}
public void setSupplierDeliveryFlag(String supplierDeliveryFlag) {
    this.supplierDeliveryFlag = supplierDeliveryFlag;
}
//swlFlag 自采 0不是，1是
private String swlFlag;
public String getSwlFlag() {
    return swlFlag;
}
public void setSwlFlag(String swlFlag) {
    this.swlFlag = swlFlag;
}



    
    
    
}
