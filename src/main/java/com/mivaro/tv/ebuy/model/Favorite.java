package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

/**
 * 收藏的商品；图片地址按 vendorCode 和 partNumber 拼出（尺寸 "400"）
 */
public class Favorite extends BaseGood {

    /**
     * These eight fields are the only ones written to the parcel.
     */
    private String productId;// 商品ID
    private String partNumber;// 商品编码
    private String partName;// 商品名称
    private String price;// 价格
    private String collectTime;// 收藏时间
    private String vendorCode;// 店铺编码
    private String vendorName;// 店铺名称
    private String shopType;// 店铺类型

    @Override
    public String getGoodCollectTime() {
        return collectTime;
    }

    @Override
    public String getGoodId() {
        return productId;
    }

    @Override
    public String getGoodName() {
        return partName;
    }

    @Override
    public String getGoodNumber() {
        return partNumber;
    }

    @Override
    public String getGoodPicture() {
        // The URL is rebuilt on every call rather than stored, so it follows any change to
        // vendorCode or partNumber.
        return ImageUrlUtils.buildProductImageUrl(vendorCode, partNumber, 1, "400");
    }

    @Override
    public String getGoodPrice() {
        return price;
    }

    public String getShopType() {
        return shopType;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly. Reordering or adding a field on one
        // side only shifts every later value into the wrong field.
        dest.writeString(productId);
        dest.writeString(partNumber);
        dest.writeString(partName);
        dest.writeString(price);
        dest.writeString(collectTime);
        dest.writeString(vendorCode);
        dest.writeString(vendorName);
        dest.writeString(shopType);
    }

    public static final Parcelable.Creator<Favorite> CREATOR = new Parcelable.Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            Favorite f = new Favorite();
            f.productId = in.readString();
            f.partNumber = in.readString();
            f.partName = in.readString();
            f.price = in.readString();
            f.collectTime = in.readString();
            f.vendorCode = in.readString();
            f.vendorName = in.readString();
            f.shopType = in.readString();
            return f;
        }

        @Override
        public Favorite[] newArray(int size) {
            // Array slots start null and are filled by the caller.
            return new Favorite[size];
        }
    };
}
