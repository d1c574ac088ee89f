/*
 * Holds the full detail of one main product line in the cart as strings: identity (code, item
 * number, name, brand, group), shop, prices, stock counts, dispatch and freight data, tick status
 * and a delete flag. Next to the text quantity cmmdtyQty it keeps an int goodsNum for local
 * editing. setGoodsNum() parses cmmdtyQty into goodsNum through AppUtils2.parseIntSafe, and
 * plusQuantity and minusQuantity then step it by one. The two quantities are not kept in step:
 * editing goodsNum leaves cmmdtyQty as it was, and setCmmdtyQty does not refresh goodsNum.
 */
package com.mivaro.tv.ebuy.cart_model;

import com.mivaro.tv.ebuy.util.AppUtils2;

/**
 * @Title: Cart1_MainCmmdtyDetailInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description:商品详细信息封装
 */

public class Cart1_MainCmmdtyDetailInfo {
    private String activityDesc;
    private String addTime;
    private String arrivalQty;
    private String availableQty;
    private String cmmdtyBrand;
    private String cmmdtyCode;
    private String cmmdtyGroup;
    private String cmmdtyName;
    private String cmmdtyQty;
    private String cmmdtyStatus;
    private String dispatchMode;
    private String firstSalesPrice;
    private String freeActivityId;
    private String freightAmount;
    private String itemNo;
    private String listPrice;
    private String overSeasFlag;
    private String remanentQty;
    private String salesPrice;
    private String shopCode;
    private String shopName;
    private String swlFlag;
    private String tickStatus;
    /**
     * Defaults to "N" rather than null, so a new object reads as not deleted until setDeleteFlag
     * changes it. Passing null to setDeleteFlag removes that default.
     */
    private String deleteFlag = "N";

    /**
     * Starts at 0 and stays 0 until setGoodsNum() runs, even if cmmdtyQty is already set. For
     * example, after setCmmdtyQty("3"), getGoodsNum() returns 0 until setGoodsNum() is called, and
     * 3 after that.
     */
    private  int goodsNum;

    public Cart1_MainCmmdtyDetailInfo() {
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getArrivalQty() {
        return arrivalQty;
    }

    public String getAvailableQty() {
        return availableQty;
    }

    public String getCmmdtyBrand() {
        return cmmdtyBrand;
    }

    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public String getCmmdtyGroup() {
        return cmmdtyGroup;
    }

    public String getCmmdtyName() {
        return cmmdtyName;
    }

    public String getCmmdtyQty() {
        return cmmdtyQty;
    }

    public String getCmmdtyStatus() {
        return cmmdtyStatus;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getDispatchMode() {
        return dispatchMode;
    }

    public String getFirstSalesPrice() {
        return firstSalesPrice;
    }

    public String getFreeActivityId() {
        return freeActivityId;
    }

    public String getFreightAmount() {
        return freightAmount;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getOverSeasFlag() {
        return overSeasFlag;
    }

    public String getRemanentQty() {
        return remanentQty;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSwlFlag() {
        return swlFlag;
    }

    public String getTickStatus() {
        return tickStatus;
    }

    /**
     * Lowers goodsNum by one with no floor, so a call at 0 gives -1; callers must check the count
     * first. cmmdtyQty is not touched.
     */
    public void minusQuantity() {
        goodsNum--;
    }

    /**
     * Raises goodsNum by one with no upper bound and no check against availableQty or remanentQty.
     * cmmdtyQty is not updated.
     */
    public void plusQuantity() {
        goodsNum++;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setArrivalQty(String arrivalQty) {
        this.arrivalQty = arrivalQty;
    }

    public void setAvailableQty(String availableQty) {
        this.availableQty = availableQty;
    }
    public void setCmmdtyBrand(String cmmdtyBrand) {
        this.cmmdtyBrand = cmmdtyBrand;
    }

    public void setCmmdtyCode(String cmmdtyCode) {
        this.cmmdtyCode = cmmdtyCode;
    }

    public void setCmmdtyGroup(String cmmdtyGroup) {
        this.cmmdtyGroup = cmmdtyGroup;
    }

    public void setCmmdtyName(String cmmdtyName) {
        this.cmmdtyName = cmmdtyName;
    }

    /**
     * Only stores the text; goodsNum keeps its old value until setGoodsNum() is called.
     */
    public void setCmmdtyQty(String cmmdtyQty) {
        this.cmmdtyQty = cmmdtyQty;
    }

    public void setCmmdtyStatus(String cmmdtyStatus) {
        this.cmmdtyStatus = cmmdtyStatus;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDispatchMode(String dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public void setFirstSalesPrice(String firstSalesPrice) {
        this.firstSalesPrice = firstSalesPrice;
    }

    public void setFreeActivityId(String freeActivityId) {
        this.freeActivityId = freeActivityId;
    }

    public void setFreightAmount(String freightAmount) {
        this.freightAmount = freightAmount;
    }
    /**
     * Takes no argument and reads the current cmmdtyQty, so it must be called after setCmmdtyQty.
     * Each call overwrites any changes made by plusQuantity or minusQuantity. For null or
     * non-numeric text, goodsNum becomes whatever AppUtils2.parseIntSafe returns.
     */
    public void setGoodsNum() {
        this.goodsNum =  AppUtils2.parseIntSafe(cmmdtyQty);
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public void setOverSeasFlag(String overSeasFlag) {
        this.overSeasFlag = overSeasFlag;
    }

    public void setRemanentQty(String remanentQty) {
        this.remanentQty = remanentQty;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSwlFlag(String swlFlag) {
        this.swlFlag = swlFlag;
    }

    public void setTickStatus(String tickStatus) {
        this.tickStatus = tickStatus;
    }
}
