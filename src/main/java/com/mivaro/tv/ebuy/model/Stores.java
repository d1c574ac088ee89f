package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏的店铺
 */
public class Stores implements Parcelable {

    private String shopId;// 店铺编码
    private String shopName;// 店铺名称
    private String shopType;// 店铺类型
    private String shopStatus;// 店铺状态
    private String image;// 店铺图片
    private String logoUrl;// 店铺标志
    private String saleNum;// 本周销量
    private String score;// 评分

    public String getImage() {
        return image;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getScore() {
        return score;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopStatus() {
        return shopStatus;
    }

    public String getShopType() {
        return shopType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CREATOR. A new field has to be added in both
        // places at the same position, or every later field is read shifted.
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(shopType);
        dest.writeString(shopStatus);
        dest.writeString(image);
        dest.writeString(logoUrl);
        dest.writeString(saleNum);
        dest.writeString(score);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Stores from a Parcel, so
     * it must keep that name.
     */
    public static final Parcelable.Creator<Stores> CREATOR = new Parcelable.Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel in) {
            // Same order as writeToParcel.
            Stores s = new Stores();
            s.shopId = in.readString();
            s.shopName = in.readString();
            s.shopType = in.readString();
            s.shopStatus = in.readString();
            s.image = in.readString();
            s.logoUrl = in.readString();
            s.saleNum = in.readString();
            s.score = in.readString();
            return s;
        }

        @Override
        public Stores[] newArray(int size) {
            // The array starts filled with nulls; the caller sets the entries.
            return new Stores[size];
        }
    };
}
