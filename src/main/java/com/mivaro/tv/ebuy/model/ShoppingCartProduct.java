/*
 * Represents one line in a shopping cart as a serializable bean, with plain accessors plus a few
 * that convert or default values. The checked state is an int that isChecked and setChecked map to
 * and from a boolean. isCanntCheck is a String flag read as a boolean the same way. setItemPrice
 * turns a null or empty price into "0", getSupplierCode never returns null, and getGoodPicture
 * builds an image URL from supplierCode and partNumber through ImageUrlUtils. plusQuantity and
 * minusQuantity change quantity in place without bounds.
 */
package com.mivaro.tv.ebuy.model;

import android.text.TextUtils;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

import java.io.Serializable;

public class ShoppingCartProduct implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -100000001L;

    private int id;

    private String errorDesc;

    private String productName;

    private int quantity;

    /**
     * isChecked() treats only 1 as checked; any other value, including the default 0, reads as
     * unchecked.
     */
    private int isChecked;

    /**
     * Starts as an empty string rather than null, but setSupplierCode can still store null, which
     * getSupplierCode then returns as "".
     */
    private String supplierCode = "";

    private String partNumber;

    private String itemPrice;

    /**
     * A text flag that isCanntCheck reads as false for null, empty or "0" and as true for any
     * other text.
     */
    private String isCanntCheck;

    private String canTake;

    private String actId;

    private String actCount;

    private String special;

    private String powerFlag;

    private String shopType;

    private String cityId;

    private String cityName;

    private String packageType;

    private String catentryId;

    private String orderItemId;

    private String groupCheckMsg;// 小分店如果小件品和大件品数量之内不能同时选择，返回该提示数据

    private String cShopName;

    public String getCatentryId() {
        return catentryId;
    }

    public void setCatentryId(String catentryId) {
        this.catentryId = catentryId;
    }

    public String getcShopName() {
        return cShopName;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    // 设置唯一标识ID
    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    // 设置C店名字
    public void setcShopName(String cShopName) {
        this.cShopName = cShopName;
    }

    // 获取ID
    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public boolean isChecked() {
        return isChecked == 1;
    }

    /**
     * Builds a new URL on every call from supplierCode and partNumber, with the fixed arguments 1
     * and "200"; nothing is cached.
     */
    public String getGoodPicture() {
        return ImageUrlUtils.buildProductImageUrl(supplierCode, partNumber, 1,
                "200");
    }

    public String getSupplierCode() {
        if (supplierCode == null) {
            return "";
        }
        return supplierCode;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    /**
     * For example, null or "" gives false, "0" gives false, and "1" or even "false" gives true,
     * since only "0" is compared.
     */
    public boolean isCanntCheck() {
        if (TextUtils.isEmpty(isCanntCheck)) {
            return false;
        } else {
            if ("0".equals(isCanntCheck)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public String getCanTake() {
        return canTake;
    }

    public String getActId() {
        return actId;
    }

    public String getActCount() {
        return actCount;
    }

    public String getSpecial() {
        return special;
    }

    public String getPowerFlag() {
        return powerFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Writes 1 or 0, which isChecked() reads back correctly; setIsChecked can store other ints,
     * and isChecked() reads those as unchecked.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked ? 1 : 0;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
        // Runs after the assignment, so a null or empty argument leaves "0" stored; other text,
        // including spaces only, is kept as given.
        if (TextUtils.isEmpty(this.itemPrice)) {
            this.itemPrice = "0";
        }
    }

    public void setIsCanntCheck(String isCanntCheck) {
        this.isCanntCheck = isCanntCheck;
    }

    /**
     * Stores "1" or "0", the text that isCanntCheck reads back as true or false.
     */
    public void setCanntCheck(boolean trueTag4CantCheck) {
        this.isCanntCheck = String.valueOf(trueTag4CantCheck ? 1 : 0);
    }

    public void setCanTake(String canTake) {
        this.canTake = canTake;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActCount(String actCount) {
        this.actCount = actCount;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setPowerFlag(String powerFlag) {
        this.powerFlag = powerFlag;
    }

    /**
     * Changes quantity by one with no floor or ceiling, so repeated minusQuantity calls can take
     * it to zero or below; callers must keep it in range.
     */
    public void plusQuantity() {
        quantity++;
    }

    public void minusQuantity() {
        quantity--;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGroupCheckMsg() {
        return groupCheckMsg;
    }

    public void setGroupCheckMsg(String groupCheckMsg) {
        this.groupCheckMsg = groupCheckMsg;
    }
}
