/*
 * Carries one product listing as strings and maps it onto BaseGood's generic accessors: the id is
 * catentryId, the name is catentdesc, the number is partnumber and the price is price. The picture
 * URL is built on demand from shopCode and partnumber. Instances move through a Parcel:
 * writeToParcel writes fourteen strings and then extenalFileds, and CREATOR reads them back in the
 * same order into a new Good. pricePic, contractInfos and bigPolyFlag are not written, so they
 * arrive null after unparcelling.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

public class Good extends BaseGood {

    private String partnumber;
    private String catentryId;
    private String catentdesc;
    private String price;
    private String articlePoint;
    private String pricePic;
    private String partnumberSaleOrg;
    private String auxdescription;
    private String brandId;
    private String brandName;
    private String inventory;
    private String allInventory;
    private String bestPrice;
    private String supplierNum;
    private String shopCode;
    private String contractInfos;
    private ExtenalFileds extenalFileds;
    private String bigPolyFlag;
    
    /**
     * Reports no special parcel contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getAllInventory() {
        return allInventory;
    }
    
    public String getArticlePoint() {
        return articlePoint;
    }

    public String getAuxdescription() {
        return auxdescription;
    }

    public String getBestPrice() {
        return bestPrice;
    }

    public String getBigPolyFlag() {
        return bigPolyFlag;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCatentdesc() {
        return catentdesc;

    }

    public String getCatentryId() {
        return catentryId;
    }

    public String getContractInfos() {
        return contractInfos;
    }

    public ExtenalFileds getExtenalFileds() {
        return extenalFileds;
    }

    /**
     * This type has no collection time, so it always returns null and callers must handle null.
     */
    @Override
    public String getGoodCollectTime() {
        return null;
    }

    @Override
    public String getGoodId() {
        return catentryId;
    }

    @Override
    public String getGoodName() {
        return catentdesc;
    }

    @Override
    public String getGoodNumber() {
        return partnumber;
    }

    /**
     * Nothing is cached: each call passes the current shopCode and partnumber to ImageUrlUtils, so
     * changing either changes the next URL returned.
     */
    @Override
    public String getGoodPicture() {
        return ImageUrlUtils.buildProductImageUrl(shopCode, partnumber, 1, "400");
    }

    /**
     * Returns the same field as getPrice; bestPrice plays no part here.
     */
    @Override
    public String getGoodPrice() {
        return price;
    }

    public String getInventory() {
        return inventory;
    }

    public String getPartnumber() {
        return partnumber;
    }

    public String getPartnumberSaleOrg() {
        return partnumberSaleOrg;
    }

    public String getPrice() {
        return price;
    }

    public String getPricePic() {
        return pricePic;
    }
    
    public String getShopCode() {
        return shopCode;
    }

    public String getSupplierNum() {
        return supplierNum;
    }

    public void setAllInventory(String allInventory) {
        this.allInventory = allInventory;
    }
    
    public void setArticlePoint(String articlePoint) {
        this.articlePoint = articlePoint;
    }

    public void setAuxdescription(String auxdescription) {
        this.auxdescription = auxdescription;
    }

    public void setBestPrice(String bestPrice) {
        this.bestPrice = bestPrice;
    }

    public void setBigPolyFlag(String bigPolyFlag) {
        this.bigPolyFlag = bigPolyFlag;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCatentdesc(String catentdesc) {
        this.catentdesc = catentdesc;
    }

    public void setCatentryId(String catentryId) {
        this.catentryId = catentryId;
    }

    public void setContractInfos(String contractInfos) {
        this.contractInfos = contractInfos;
    }

    public void setExtenalFileds(ExtenalFileds extenalFileds) {
        this.extenalFileds = extenalFileds;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public void setPartnumber(String partnumber) {
        this.partnumber = partnumber;
    }

    public void setPartnumberSaleOrg(String partnumberSaleOrg) {
        this.partnumberSaleOrg = partnumberSaleOrg;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPricePic(String pricePic) {
        this.pricePic = pricePic;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setSupplierNum(String supplierNum) {
        this.supplierNum = supplierNum;
    }

    /**
     * The write order is the parcel format. readGood must read the same fields in the same order,
     * so adding, removing or reordering a write needs the same change there, or every later value
     * lands in the wrong field. writeString accepts null and readString gives it back as null, so
     * null fields survive the round trip. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partnumber);
        dest.writeString(catentryId);
        dest.writeString(catentdesc);
        dest.writeString(price);
        dest.writeString(articlePoint);
        dest.writeString(partnumberSaleOrg);
        dest.writeString(auxdescription);
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(inventory);
        dest.writeString(allInventory);
        dest.writeString(bestPrice);
        dest.writeString(supplierNum);
        dest.writeString(shopCode);
        // Written last as a nested Parcelable whose class travels with it. A null value is written
        // and read back as null.
        dest.writeParcelable(extenalFileds, 0);
    }

    /**
     * Android looks this field up by the name CREATOR, so the name must stay; it is public and
     * static as the Parcelable contract needs.
     */
    public static Parcelable.Creator<Good> CREATOR = new Creator<Good>() {

        @Override
        public Good createFromParcel(Parcel in) {
            return readGood(in);
        }

        // Uses the implicit no-argument constructor, then assigns the fields directly in exactly
        // the order writeToParcel wrote them.
        private Good readGood(Parcel in) {
            Good good = new Good();
            good.partnumber = in.readString();
            good.catentryId = in.readString();
            good.catentdesc = in.readString();
            good.price = in.readString();
            good.articlePoint = in.readString();
            good.partnumberSaleOrg = in.readString();
            good.auxdescription = in.readString();
            good.brandId = in.readString();
            good.brandName = in.readString();
            good.inventory = in.readString();
            good.allInventory = in.readString();
            good.bestPrice = in.readString();
            good.supplierNum = in.readString();
            good.shopCode = in.readString();
            // The class loader lets readParcelable resolve ExtenalFileds' own creator; the
            // framework's default loader may not find application classes.
            good.extenalFileds = in.readParcelable(good.getClass().getClassLoader());
            return good;
        }

        @Override
        public Good[] newArray(int size) {
            return newGoodArray(size);
        }

        // Only allocates an array of the given size filled with nulls.
        private Good[] newGoodArray(int size) {
            return new Good[size];
        }

    };

}
