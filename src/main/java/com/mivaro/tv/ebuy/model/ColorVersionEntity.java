package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 颜色、版本对应的商品编码
 */
public class ColorVersionEntity implements Serializable {

    private String colorId;
    /**
     * GoodDetail.fromProduct copies goodsNumber into ColorVersion.partNumber.
     */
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
