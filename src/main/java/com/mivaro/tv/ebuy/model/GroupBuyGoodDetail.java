/*
 * Holds the detail of one group-buy product: the same activity, price, date and count strings as
 * GroupBuyBean, plus a list of sub-products. Each sub-product is a SubGoodDetail with its own
 * prices, count and codes. Both classes are Serializable, so a whole detail with its sub-products
 * can be written to an object stream. SubGoodDetail is a non-static inner class, so each instance
 * holds a hidden reference to a GroupBuyGoodDetail and is created as outer.new SubGoodDetail().
 * Serializing a sub-product therefore writes its enclosing detail too.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

public class GroupBuyGoodDetail implements Serializable{

    /**
     * Keeps the serialized form's id stable; changing it makes instances written under this id
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2252644553026596209L;

    private String brandCode;

    private String categCode;

    private String dataSrc;

    /**
     * The period bounds, like the preview bounds further down, are raw strings, and no
     * begin-before-end order is checked.
     */
    private String gbBegindate;

    private String gbCommHot;

    private String gbCommNum;

    private String gbEnddate;

    /**
     * Group-level group-buy price, separate from each SubGoodDetail's gbPrice; nothing here keeps
     * the two consistent.
     */
    private String gbPrice;

    private String grppurId;// 团购活动ID

    private String grppurName;// 团购活动名

    private String limitBuyNum;

    private String partName;// 商品名

    private String partNumber;// 商品码

    private String partType;

    private String payPrice;// 销售价

    private String previewBegindt;

    private String previewEnddt;

    private String saleNum;

    private String stauts;// 团购活动状态

    private String vendorCode;

    private String vendorName;
    
    /**
     * Serialization writes this list object itself, so the list assigned must be serializable, as
     * ArrayList is. Any other implementation makes writeObject throw NotSerializableException,
     * while a null list serializes as null.
     */
    private List<SubGoodDetail> subInfoList;// 子商品列表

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

    public String getGrppurId() {
        return grppurId;
    }

    public String getGrppurName() {
        return grppurName;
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

    /**
     * Returns the stored list itself, so edits made through the result change this detail.
     */
    public List<SubGoodDetail> getSubInfoList() {
        return subInfoList;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getVendorName() {
        return vendorName;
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

    public void setSubInfoList(List<SubGoodDetail> subInfoList) {
        this.subInfoList = subInfoList;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Declares no serialVersionUID, so the JVM computes one from the class's members, and adding
     * or changing a member changes that id for streams written afterwards. As an inner class it
     * also carries the enclosing GroupBuyGoodDetail into every stream.
     */
    public class SubGoodDetail implements Serializable {

        /**
         * Held beside gbPrice; neither price is derived from or checked against the other.
         */
        private String buyPrice;// 客户售价

        /**
         * Kept as text, so parse it before doing arithmetic: "12" gives 12, while null or ""
         * throws NumberFormatException.
         */
        private String gbCommNum;// 已抢数量

        private String gbPrice;// 团购销售价

        /**
         * Each sub-product's own id, independent of the outer detail's partNumber.
         */
        private String goodsId;

        private String partName;// 商品名

        private String partNumber;// 商品码

        public String getBuyPrice() {
            return buyPrice;
        }

        public String getGbCommNum() {
            return gbCommNum;
        }

        public String getGbPrice() {
            return gbPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getPartName() {
            return partName;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public void setBuyPrice(String buyPrice) {
            this.buyPrice = buyPrice;
        }

        public void setGbCommNum(String gbCommNum) {
            this.gbCommNum = gbCommNum;
        }

        public void setGbPrice(String gbPrice) {
            this.gbPrice = gbPrice;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public void setPartNumber(String partNumber) {
            this.partNumber = partNumber;
        }

    }
}
