package com.mivaro.tv.ebuy.model;

/**
 * 电话订购的商品
 */
public class PhoneShoppingOrderDetail {

    /**
     * Amount, price and stock are all strings, so nothing here checks that they are numbers;
     * callers format them first.
     */
    private String amount;
    private String goodsDesc;
    private String goodsImage;
    private String goodsName;
    private String goodsNumber;
    private String goodsPrice;
    private String stock;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
