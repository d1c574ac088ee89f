package com.mivaro.tv.ebuy.model;

/**
 * 颜色、版本对应的商品编码
 */
public class ColorVersionEntity {

    private String colorId;
    private String goodsNumber;
    private String versionId;

    public String getColorId() {
        return colorId;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getVersionId() {
        return versionId;
    }
}
