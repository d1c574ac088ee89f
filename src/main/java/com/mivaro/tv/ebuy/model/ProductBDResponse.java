/*
 * Carries the basic details of one product as a serializable bean: identity, brand, price, stock,
 * shop, variant lists and error fields, each with a plain getter and setter. Values are stored
 * exactly as given, with no parsing, trimming or checks. Almost every count, price or weight
 * therefore stays a String, and callers must convert it and handle null or empty text themselves.
 * Only shopSize is an int and showTelShopping a boolean, which read as 0 and false when never set.
 * Every object and list field stays null until its setter runs.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc: 商品详情基本详情
 */
public class ProductBDResponse implements Serializable {

    // 商品partNumber
    private String partNumber;
    // 品牌名称
    private String brandName;
    // 品牌code
    private String brandCode;
    // 品牌ID
    private String brandId;
    // 捆绑商品
    private String catentryIds;

    /**
     * Kept as text, so a caller that needs the count must parse it and cope with null or
     * non-numeric input.
     */
    private String imageCount;

    private String isCShop;

    private String isbnCode;

    private String vendorType;
    // 商品类型
    private String itemType;
    // 商品编码
    private String itemId;

    // 评论数量
    private String evaluationCount;

    private String itemName;

    private String itemDisplayName;

    /**
     * The price fields here (itemPrice, netPrice, promotionPrice) are all Strings, so comparing or
     * adding them needs parsing first, and no default is applied when one is missing.
     */
    private String itemPrice;

    private String volume;
    // 重量
    private String weight;

    private String shopCode;

    private String shopName;

    private String colorCur;

    private String number;// 版本库存可售个数

    private String netPrice;

    private String salesOrg;

    private String invStatus;

    private String sizeAttribute;

    /**
     * Despite the name this is a List, not a Map; it stays null until setColorVersionMap is
     * called.
     */
    private List<ColorVersionEntity> colorVersionMap;

    private String versionCur;

    private String versionDesc;

    private String juId;

    /**
     * A primitive int, so it reads 0 rather than null when the response never sets it, unlike the
     * String fields around it.
     */
    private int shopSize;

    private String promotionPrice;

    private String limitBuyNum;

    /**
     * The three lists (versions, colors, attached types) are held by reference: each setter stores
     * the list it is given and each getter hands back that same list, so changes made through a
     * getter's result show up in this object.
     */
    private List<VersionItem> versionItemList;

    private List<ColorItem> colorItemList;

    private String categoryCode;

    private List<ItemAttached> attachedTypeList;

    private String clusterId;

    private String deleteFlag;

    /**
     * errCode and errDesc sit in the same object as the product data, so a failure and any partial
     * data arrive together; nothing here links them to the other fields or clears one when the
     * other is set.
     */
    private String errCode;

    private String errDesc;

    private String freightFare;

    private String cityCode;

    private String published;
    // 是否有电话购入口
    private boolean showTelShopping;

    // 支持推荐好货摇一摇
    private String snslt;

    /**
     * Each accessor below reads or assigns one field only; none validates or defaults, so a null
     * or empty value passed in comes back unchanged.
     */
    public String getCatentryIds() {
        return catentryIds;
    }

    public void setCatentryIds(String catentryIds) {
        this.catentryIds = catentryIds;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getIsCShop() {
        return isCShop;
    }

    public void setIsCShop(String isCShop) {
        this.isCShop = isCShop;
    }

    public String getIsbnCode() {
        return isbnCode;
    }

    public void setIsbnCode(String isbnCode) {
        this.isbnCode = isbnCode;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(String evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDisplayName() {
        return itemDisplayName;
    }

    public void setItemDisplayName(String itemDisplayName) {
        this.itemDisplayName = itemDisplayName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getColorCur() {
        return colorCur;
    }

    public void setColorCur(String colorCur) {
        this.colorCur = colorCur;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNetPrice() {
        return netPrice;
    }

    public void setNetPrice(String netPrice) {
        this.netPrice = netPrice;
    }

    public String getSalesOrg() {
        return salesOrg;
    }

    public void setSalesOrg(String salesOrg) {
        this.salesOrg = salesOrg;
    }

    public String getInvStatus() {
        return invStatus;
    }

    public void setInvStatus(String invStatus) {
        this.invStatus = invStatus;
    }

    public String getSizeAttribute() {
        return sizeAttribute;
    }

    public void setSizeAttribute(String sizeAttribute) {
        this.sizeAttribute = sizeAttribute;
    }

    public List<ColorVersionEntity> getColorVersionMap() {
        return colorVersionMap;
    }

    public void setColorVersionMap(List<ColorVersionEntity> colorVersionMap) {
        this.colorVersionMap = colorVersionMap;
    }

    public String getVersionCur() {
        return versionCur;
    }

    public void setVersionCur(String versionCur) {
        this.versionCur = versionCur;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getJuId() {
        return juId;
    }

    public void setJuId(String juId) {
        this.juId = juId;
    }

    /**
     * Returns 0 when never set, whereas the String getters return null in that case.
     */
    public int getShopSize() {
        return shopSize;
    }

    public void setShopSize(int shopSize) {
        this.shopSize = shopSize;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getLimitBuyNum() {
        return limitBuyNum;
    }

    public void setLimitBuyNum(String limitBuyNum) {
        this.limitBuyNum = limitBuyNum;
    }

    /**
     * Returns the stored list itself, or null when none was set, so callers should check for null
     * before iterating.
     */
    public List<VersionItem> getVersionItemList() {
        return versionItemList;
    }

    public void setVersionItemList(List<VersionItem> versionItemList) {
        this.versionItemList = versionItemList;
    }

    public List<ColorItem> getColorItemList() {
        return colorItemList;
    }

    public void setColorItemList(List<ColorItem> colorItemList) {
        this.colorItemList = colorItemList;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public List<ItemAttached> getAttachedTypeList() {
        return attachedTypeList;
    }

    public void setAttachedTypeList(List<ItemAttached> attachedTypeList) {
        this.attachedTypeList = attachedTypeList;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public String getFreightFare() {
        return freightFare;
    }

    public void setFreightFare(String freightFare) {
        this.freightFare = freightFare;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Boolean getter in the is-prefix form, paired with setShowTelShopping; it reads false until
     * set.
     */
    public boolean isShowTelShopping() {
        return showTelShopping;
    }

    public void setShowTelShopping(boolean showTelShopping) {
        this.showTelShopping = showTelShopping;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSnslt() {
        return snslt;
    }

    public void setSnslt(String snslt) {
        this.snslt = snslt;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
