/*
 * Holds one group-buy product entry, keeping every value as a string, including dates, prices and
 * counts, so no parsing or checking happens here. Besides the activity and product fields it
 * carries goodsId and subGoodsId. inventoryList pairs each sub part number with a sale status
 * through InventoryBean. There are only getters and setters, and no field is kept consistent with
 * another.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 团购商品bean
 */
public class GroupBuyBean {

    private String brandCode;

    private String categCode;

    private String dataSrc;

    /**
     * Start of the group-buy period, paired with gbEnddate. Both are raw strings with no enforced
     * format, and any ordering or current-time check is up to callers.
     */
    private String gbBegindate;

    private String gbCommHot;

    private String gbCommNum;

    private String gbEnddate;

    /**
     * Group-buy price held beside payPrice; the class never derives one from the other.
     */
    private String gbPrice;

    private String grppurId;// 团购活动ID

    private String grppurName;// 团购活动名

    /**
     * Count-like values such as this one, gbCommNum and saleNum stay strings, so a bad value only
     * fails when a caller parses it. For example, Integer.parseInt("3") gives 3, while
     * Integer.parseInt("") throws NumberFormatException.
     */
    private String limitBuyNum;

    private String partName;// 商品名
    
    private String attractId;
    
    private String goodsId;
    
    /**
     * Stored beside goodsId with no check that the two belong together.
     */
    private String subGoodsId;
    public String getSubGoodsId() {
		return subGoodsId;
	}

	public void setSubGoodsId(String subGoodsId) {
		this.subGoodsId = subGoodsId;
	}

	private String partNumber;// 商品码
    
    private String partType;

    private String payPrice;// 销售价

    /**
     * Preview window, separate from the gbBegindate to gbEnddate period; both ends are raw
     * strings.
     */
    private String previewBegindt;

    private String previewEnddt;

    private String saleNum;

    /**
     * The spelling stauts is shared by the field, its getter and its setter, so renaming it means
     * changing all three.
     */
    private String stauts;// 团购活动状态

    private String vendorCode;

    private String vendorName;

    /**
     * The class declares a getter for this field but no setter.
     */
    private String defSubComm;// 默认选中子商品
    
    /**
     * Holds whatever list reference setInventoryList was given, not a copy, so later changes to
     * that list show through this bean; it is null until set.
     */
    private List<InventoryBean> inventoryList;

    public String getAttractId() {
		return attractId;
	}

	public void setAttractId(String attractId) {
		this.attractId = attractId;
	}

	public String getBrandCode() {
        return brandCode;
    }

    public String getCategCode() {
        return categCode;
    }

    public String getDataSrc() {
        return dataSrc;
    }

    public String getGbBegindate() {
        return gbBegindate;
    }

    public String getGbCommHot() {
        return gbCommHot;
    }

    public String getGbCommNum() {
        return gbCommNum;
    }

    public String getGbEnddate() {
        return gbEnddate;
    }

    public String getGbPrice() {
        return gbPrice;
    }

    public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGrppurId() {
        return grppurId;
    }

    public String getGrppurName() {
        return grppurName;
    }

    public List<InventoryBean> getInventoryList() {
        return inventoryList;
    }

    public String getLimitBuyNum() {
        return limitBuyNum;
    }

    public String getPartName() {
        return partName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPartType() {
        return partType;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPreviewBegindt() {
        return previewBegindt;
    }

    public String getPreviewEnddt() {
        return previewEnddt;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getStauts() {
        return stauts;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getDefSubComm() {
        return defSubComm;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setCategCode(String categCode) {
        this.categCode = categCode;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public void setGbBegindate(String gbBegindate) {
        this.gbBegindate = gbBegindate;
    }

    public void setGbCommHot(String gbCommHot) {
        this.gbCommHot = gbCommHot;
    }

    public void setGbCommNum(String gbCommNum) {
        this.gbCommNum = gbCommNum;
    }

    public void setGbEnddate(String gbEnddate) {
        this.gbEnddate = gbEnddate;
    }

    public void setGbPrice(String gbPrice) {
        this.gbPrice = gbPrice;
    }

    public void setGrppurId(String grppurId) {
        this.grppurId = grppurId;
    }

    public void setGrppurName(String grppurName) {
        this.grppurName = grppurName;
    }

    public void setInventoryList(List<InventoryBean> inventoryList) {
        this.inventoryList = inventoryList;
    }

    public void setLimitBuyNum(String limitBuyNum) {
        this.limitBuyNum = limitBuyNum;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPreviewBegindt(String previewBegindt) {
        this.previewBegindt = previewBegindt;
    }

    public void setPreviewEnddt(String previewEnddt) {
        this.previewEnddt = previewEnddt;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setStauts(String stauts) {
        this.stauts = stauts;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

}
