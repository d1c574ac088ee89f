package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情（参数选择、加入购物车和立即购买之间传递）
 */
public class GoodDetail implements Serializable {

    private String colorCur;
    private List<ColorItem> colorItemList;
    private List<ColorVersion> colorVersionMap;
    private String couponOrder;
    private String couponProduct;
    private String districtId;
    private String fare;
    private String hasStorage;
    private int imageNum;
    private String netPrice;
    private String point;
    private String promotionPrice;
    private String shipOffSetText;
    private String shopName;
    private int shopSize;
    private String versionCur;
    private String versionDesc;
    private List<VersionItem> versionItemList;
    private String voucher;
    private String cityCode;
    private String productCode;
    private String productId;
    private String productName;
    private String promotionActiveId;
    private String shopCode;
    /**
     * This is the purchase quantity, and fromProduct starts it at 1.
     */
    private int number;
    private String suningPrice;
    /**
     * Keep this fixed so serialized details stay readable. Every non-transient field, including
     * list elements, must be Serializable, or writing throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 一个颜色、版本组合对应的商品编码
     */
    public static class ColorVersion implements Serializable {

        private String colorId;
        private String partNumber;
        private String versionId;
        private static final long serialVersionUID = 1L;

        public String getColorId() {
            return colorId;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public String getVersionId() {
            return versionId;
        }
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getColorCur() {
        return colorCur;
    }

    public List<ColorItem> getColorItemList() {
        return colorItemList;
    }

    public List<ColorVersion> getColorVersionMap() {
        return colorVersionMap;
    }

    public String getCouponOrder() {
        return couponOrder;
    }

    public String getCouponProduct() {
        return couponProduct;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getFare() {
        return fare;
    }

    public String getHasStorage() {
        return hasStorage;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getNetPrice() {
        return netPrice;
    }

    public int getNumber() {
        return number;
    }

    public String getPoint() {
        return point;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPromotionActiveId() {
        return promotionActiveId;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getShipOffSetText() {
        return shipOffSetText;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopSize() {
        return shopSize;
    }

    public String getVersionCur() {
        return versionCur;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public List<VersionItem> getVersionItemList() {
        return versionItemList;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromotionActiveId(String promotionActiveId) {
        this.promotionActiveId = promotionActiveId;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setSuningPrice(String suningPrice) {
        this.suningPrice = suningPrice;
    }

    /**
     * 团购时按店铺数 "0" 写入
     */
    public void setShopSize(String shopSize) {
        // Integer.parseInt throws NumberFormatException on null, empty or non-numeric text, and
        // nothing here catches it, so only decimal integer strings such as "0" are accepted.
        this.shopSize = Integer.parseInt(shopSize);
    }

    /**
     * 由商品详情接口(pds)的返回生成详情对象，与 OrderSubmitter.toProduct 互为逆向
     */
    public static GoodDetail fromProduct(ProductBDResponse product) {
        // Fields not copied here, such as suningPrice, point, voucher, couponOrder,
        // promotionActiveId and districtId, stay null in the result.
        GoodDetail detail = new GoodDetail();
        detail.productId = product.getItemId();
        detail.productName = product.getItemName();
        detail.productCode = product.getPartNumber();
        detail.shopCode = product.getShopCode();
        detail.shopName = product.getShopName();
        detail.shopSize = product.getShopSize();
        detail.cityCode = product.getCityCode();
        detail.hasStorage = product.getInvStatus();
        detail.netPrice = product.getNetPrice();
        detail.promotionPrice = product.getPromotionPrice();
        detail.fare = product.getFreightFare();
        detail.colorCur = product.getColorCur();
        detail.versionCur = product.getVersionCur();
        detail.versionDesc = product.getVersionDesc();
        // The color and version item lists are shared with the product, not copied, unlike
        // colorVersionMap below.
        detail.colorItemList = product.getColorItemList();
        detail.versionItemList = product.getVersionItemList();
        try {
            // parseInt also throws NumberFormatException on null, so a missing or non-numeric
            // image count becomes 0.
            detail.imageNum = Integer.parseInt(product.getImageCount());
        } catch (NumberFormatException e) {
            detail.imageNum = 0;
        }
        // Every detail built here starts at quantity 1.
        detail.number = 1;
        // colorVersionMap stays null when the product has none, so readers must check for null and
        // not only for empty.
        if (product.getColorVersionMap() != null) {
            // A new list is built, so later changes to the product's list do not reach this
            // detail. An empty source list gives an empty, non-null list.
            detail.colorVersionMap = new java.util.ArrayList<ColorVersion>();
            for (ColorVersionEntity entity : product.getColorVersionMap()) {
                ColorVersion version = new ColorVersion();
                version.colorId = entity.getColorId();
                version.partNumber = entity.getGoodsNumber();
                version.versionId = entity.getVersionId();
                detail.colorVersionMap.add(version);
            }
        }
        return detail;
    }
}
