package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

/**
 * Product list item; the BaseGood number is partNumber and the picture URL is built at size "400"
 * from vendorCode and partNumber.
 */
public class Product extends BaseGood {

    private String partNumber;
    private String productId;
    private String productName;
    private String catentryDesc;
    private String productPrice;
    private String promIcon;
    private String bigBang;
    private String vendorCode;
    private String originalPrice;

    public String getBigBang() {
        return bigBang;
    }

    public String getCatentryDesc() {
        return catentryDesc;
    }

    /**
     * No collection time for a plain product, so this is always null.
     */
    @Override
    public String getGoodCollectTime() {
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
        return partNumber;
    }

    @Override
    public String getGoodPicture() {
        return ImageUrlUtils.buildProductImageUrl(vendorCode, partNumber,
                1, "400");
    }

    @Override
    public String getGoodPrice() {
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

        // Fields are assigned directly in the same order as writeToParcel; any mismatch shifts
        // every later value.
        public Product readFromParcel(Parcel in) {
            Product p = new Product();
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
            return new Product[size];
        }
    };
}
