/*
 * Represents a product in two roles. As a catalog item, partNumber, productPrice and vendorCode
 * feed the BaseGood accessors and the parcel. As a detail or local cart entry, the Cursor
 * constructor fills only productId, quantity, city, package type and special flag. Only nine
 * catalog strings pass through writeToParcel and the creator, so cart and detail fields such as
 * cityCode, the flags or rushInfo are not kept across a Parcel.
 */
package com.mivaro.tv.ebuy.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

public class Product extends BaseGood {

    private String partNumber;
    /**
     * Public as well as set through setters; the Cursor constructor and readFromParcel assign the
     * field directly.
     */
    public String productId;
    public String productName;
    private String catentryDesc;
    private String productPrice;
    private String promIcon;
    private String bigBang;
    private String vendorCode;
    private String originalPrice;

    // 详情页和本地购物车（table_shoppingcart）使用的字段
    public int id;
    public String productCode;// 商品编码
    public String cityCode;// 城市
    public String goodsNumber;// 购买数量
    public String goodsSpecial;// 0：正常商品；1：特殊商品(抢购)
    public String suningPrice;// 易购价
    public String marketPrice;// 市场价
    /**
     * The boolean flags default to false, and the Cursor constructor sets none of them, so cart
     * rows report false for each until set.
     */
    public boolean hasStorage;// 是否有货
    public boolean canTake;// 是否可自提
    public boolean canCashOnDelivery;// 是否支持货到付款
    public boolean hasAnnex;// 是否有附件
    public boolean isOldToNew;// 是否以旧换新
    public boolean isABook;// 是否图书
    public String shipOffset;// 预计送达
    public int imageNum;// 图片张数
    public String goodsPictureUrl;
    public Bitmap goodsPicture;
    public String colorCur;
    public String versionCur;
    public String versionDesc;
    public String productFeature;// 商品卖点
    public String packageList;// 包装清单
    public String goodevaluate;// 好评数
    public String midEvaluate;// 中评数
    public String badEvaluate;// 差评数
    /**
     * Defaults to 0; the rating and count fields are filled only by code outside this class.
     */
    public int rating;// 评分
    public String shaidanCount;// 晒单数
    public String zixunCount;// 咨询数
    /** 抢购信息；不论是否抢购都不为空 */
    public RushInfo rushInfo = new RushInfo();
    private String cityName;
    private String goodsPackageType;
    private String orderItemId;
    private String powerFlag;

    public Product() {
    }

    /**
     * 本地购物车表 table_shoppingcart 的一行
     */
    public Product(Cursor cursor) {
        // The cursor must already be positioned on a row holding these five columns; the
        // productquantity column feeds goodsNumber. productName and partNumber are not loaded, so
        // getGoodName and getGoodNumber return null for cart rows.
        productId = cursor.getString(cursor.getColumnIndex("productId"));
        goodsNumber = cursor.getString(cursor.getColumnIndex("productquantity"));
        cityCode = cursor.getString(cursor.getColumnIndex("productcitycode"));
        goodsPackageType = cursor.getString(cursor.getColumnIndex("productpackagetype"));
        goodsSpecial = cursor.getString(cursor.getColumnIndex("productspecial"));
    }

    /** 抢购活动 */
    public static class RushInfo {
        public String id;// 抢购活动ID
    }

    public String getBigBang() {
        return bigBang;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsPackageType() {
        return goodsPackageType;
    }

    public String getGoodsSpecial() {
        return goodsSpecial;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSuningPrice() {
        return suningPrice;
    }

    public void setCanTake(boolean canTake) {
        this.canTake = canTake;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setGoodsPackageType(String goodsPackageType) {
        this.goodsPackageType = goodsPackageType;
    }

    public void setGoodsSpecial(String goodsSpecial) {
        this.goodsSpecial = goodsSpecial;
    }

    public void setHasStorage(boolean hasStorage) {
        this.hasStorage = hasStorage;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setPowerFlag(String powerFlag) {
        this.powerFlag = powerFlag;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSuningPrice(String suningPrice) {
        this.suningPrice = suningPrice;
    }

    public String getCatentryDesc() {
        return catentryDesc;
    }

    @Override
    public String getGoodCollectTime() {
        // Always null, so callers must handle a missing collect time.
        return null;
    }

    @Override
    public String getGoodId() {
        return productId;
    }

    @Override
    public String getGoodName() {
        return productName;
    }

    @Override
    public String getGoodNumber() {
        // Returns partNumber, not productCode; the two are separate fields and only partNumber is
        // parcelled.
        return partNumber;
    }

    @Override
    public String getGoodPicture() {
        // Built on every call from vendorCode and partNumber with the fixed arguments 1 and "400",
        // so it follows later setter changes. OrderProductDetail passes "200" instead.
        return ImageUrlUtils.buildProductImageUrl(vendorCode, partNumber,
                1, "400");
    }

    @Override
    public String getGoodPrice() {
        // Returns productPrice; suningPrice, marketPrice and originalPrice are separate fields
        // that this accessor never reads.
        return productPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getPromIcon() {
        return promIcon;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setBigBang(String bigBang) {
        this.bigBang = bigBang;
    }

    public void setCatentryDesc(String catentryDesc) {
        this.catentryDesc = catentryDesc;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setPromIcon(String promIcon) {
        this.promIcon = promIcon;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings in a fixed order that readFromParcel mirrors. Inserting a write before
        // bigBang without a matching read would shift bigBang into vendorCode and vendorCode into
        // originalPrice.
        dest.writeString(productId);
        dest.writeString(partNumber);
        dest.writeString(productName);
        dest.writeString(catentryDesc);
        dest.writeString(productPrice);
        dest.writeString(promIcon);
        dest.writeString(bigBang);
        dest.writeString(vendorCode);
        dest.writeString(originalPrice);
    }

    /**
     * OrderProductDetail's creator also yields Product, so both kinds of parcel come back as
     * Product instances.
     */
    public static Parcelable.Creator<Product> CREATOR
            = new Parcelable.Creator() {
        @Override
        public Product createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Product[] newArray(int size) {
            return newProductArray(size);
        }

        public Product readFromParcel(Parcel in) {
            Product p = new Product();
            // Assigns private fields directly, which the anonymous class may do because it is
            // nested in Product. The order matches writeToParcel one for one.
            p.productId = in.readString();
            p.partNumber = in.readString();
            p.productName = in.readString();
            p.catentryDesc = in.readString();
            p.productPrice = in.readString();
            p.promIcon = in.readString();
            p.bigBang = in.readString();
            p.vendorCode = in.readString();
            p.originalPrice = in.readString();

            return p;
        }

        public Product[] newProductArray(int size) {
            // Elements start null; the Parcel framework fills them.
            return new Product[size];
        }
    };
}
