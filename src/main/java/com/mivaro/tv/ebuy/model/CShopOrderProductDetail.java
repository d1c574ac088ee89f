/*
 * Order line item for a self-operated product that fills the BaseGood contract from its own
 * fields. The good id, name, number and price come from productId, productName, productCode and
 * totalProduct, and the picture URL is built from productCode. Parcelling keeps only those four
 * values, written in a fixed order that ProductDetailCreator reads back into a plain Product, so
 * every other field is lost in the round trip.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.ImageUrlUtil;

/**
 * 自营商品信息
 */
public class CShopOrderProductDetail extends BaseGood {

    /**
     * Android looks this field up by name when reading a parcel. It yields a Product, not a
     * CShopOrderProductDetail, so the unparcelled object has the Product type.
     */
    public static Parcelable.Creator<Product> CREATOR = new ProductDetailCreator();
    private String posOrderNumber;// 订单编号
    private String address;// 地址
    private String currentShipModeType;// 是否有收货关系
    private String exWarrantyName;// 延长保修名称
    private String exWarrantyQuantity;// 延长保修数量
    private String exWarrantyPrice;// 延长保修金额
    private String exWarrantyFlag;// 延长保修标示
    private String productId;// 商品ID
    private String productName;// 商品名称
    private String productCode;// 商品编号
    private String invoice;// 发票
    private String totalProduct;// 价格
    private String taxType;// 税
    private String orderItemId;// 订单子单号信息
    /**
     * The only numeric field; it is not written to the parcel.
     */
    private int quantityInIntValue;// 商品数量
    private String isBundle;// Y or N
    private String invoiceDescription;// 发票描述
    private String itemMobilePhone;// 寄送号码
    private String itemPlacerName;// 寄送名称
    private String verificationCode;// 领取码

    public String getAddress() {
        return address;
    }

    public String getCurrentShipModeType() {
        return currentShipModeType;
    }

    public String getExWarrantyFlag() {
        return exWarrantyFlag;
    }

    public String getExWarrantyName() {
        return exWarrantyName;
    }

    public String getExWarrantyPrice() {
        return exWarrantyPrice;
    }

    public String getExWarrantyQuantity() {
        return exWarrantyQuantity;
    }

    /**
     * Always null, since this type has no collection time, so callers must allow for null.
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
        return productCode;
    }

    /**
     * Builds the URL on every call from productCode with the fixed arguments 1 and "200"; a null
     * code is handed to buildUrl as is.
     */
    @Override
    public String getGoodPicture() {
        return ImageUrlUtil.buildUrl(productCode, 1, "200");
    }

    /**
     * The price is the totalProduct string, unparsed.
     */
    @Override
    public String getGoodPrice() {
        return totalProduct;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getInvoiceDescription() {
        return invoiceDescription;
    }

    public String getIsBundle() {
        return isBundle;
    }

    public String getItemMobilePhone() {
        return itemMobilePhone;
    }

    public String getItemPlacerName() {
        return itemPlacerName;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getPosOrderNumber() {
        return posOrderNumber;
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

    /**
     * Same result as getGoodPicture.
     */
    public String getProductPicture() {
        return ImageUrlUtil.buildUrl(productCode, 1, "200");
    }

    public int getQuantityInIntValue() {
        return quantityInIntValue;
    }

    public String getTaxType() {
        return taxType;
    }

    public String getTotalProduct() {
        return totalProduct;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCurrentShipModeType(String currentShipModeType) {
        this.currentShipModeType = currentShipModeType;
    }

    public void setExWarrantyFlag(String exWarrantyFlag) {
        this.exWarrantyFlag = exWarrantyFlag;
    }

    public void setExWarrantyName(String exWarrantyName) {
        this.exWarrantyName = exWarrantyName;
    }

    public void setExWarrantyPrice(String exWarrantyPrice) {
        this.exWarrantyPrice = exWarrantyPrice;
    }

    public void setExWarrantyQuantity(String exWarrantyQuantity) {
        this.exWarrantyQuantity = exWarrantyQuantity;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setInvoiceDescription(String invoiceDescription) {
        this.invoiceDescription = invoiceDescription;
    }

    public void setIsBundle(String isBundle) {
        this.isBundle = isBundle;
    }

    public void setItemMobilePhone(String itemMobilePhone) {
        this.itemMobilePhone = itemMobilePhone;
    }

    public void setItemPlacerName(String itemPlacerName) {
        this.itemPlacerName = itemPlacerName;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setPosOrderNumber(String posOrderNumber) {
        this.posOrderNumber = posOrderNumber;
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

    public void setQuantityInIntValue(int quantityInIntValue) {
        this.quantityInIntValue = quantityInIntValue;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public void setTotalProduct(String totalProduct) {
        this.totalProduct = totalProduct;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (id, name, code, total) must match the read order in createFromParcel, so a
     * new field has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productCode);
        dest.writeString(totalProduct);
    }

    /**
     * Reads the four written fields (id, name, code, total) into a Product: the code becomes its
     * part number and the total its price.
     */
    static class ProductDetailCreator implements Parcelable.Creator<Product> {
        @Override
        public Product createFromParcel(Parcel source) {
            // A fresh Product for each read; fields that were not written stay at Product's
            // defaults.
            Product product = new Product();
            product.setProductId(source.readString());
            product.setProductName(source.readString());
            product.setPartNumber(source.readString());
            product.setProductPrice(source.readString());
            return product;
        }

        @Override
        public Product[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Product[size];
        }
    }
}
