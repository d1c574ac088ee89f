/*
 * Holds one product line of an order as strings and exposes it through the BaseGood accessors, so
 * order items can be shown with the same getters as other goods. getGoodId, getGoodName,
 * getGoodNumber and getGoodPrice return productId, productName, productCode and totalProduct, and
 * the picture URL is built from supplierCode and productCode. When parcelled, only those four
 * values are written. The creator rebuilds them as a Product rather than as an OrderProductDetail,
 * so every other field is dropped across a Parcel.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

public class OrderProductDetail extends BaseGood {

    private String productCode;
    private String productName;
    private String productId;
    private String supplierCode;
    /**
     * Serves as the good price through getGoodPrice and is the fourth value written to the parcel;
     * it is kept as text, so callers parse it themselves.
     */
    private String totalProduct;
    /**
     * The only numeric field; every other value, including prices and warranty quantity, is a
     * string that stays null until its setter runs.
     */
    private int quantityInIntValue;
    private String address;
    private String cShopName;
    private String currentShipModeType;
    private String exWarrantyFlag;
    private String exWarrantyName;
    private String exWarrantyPrice;
    private String exWarrantyQuantity;
    private String invoice;
    private String invoiceDescription;
    private String isBundle;
    private String merchantOrder;
    private String ormOrder;
    private String orderItemId;
    private String posOrderNumber;
    private String supplierSWL;
    private String supplierStatus;
    private String taxType;
    private String verificationCode;
    private String policyDesc;
    private String itemPlacerName;
    private String itemMobilePhone;
    private String canTwiceBuy;

    public String getAddress() {
        return address;
    }

    public String getCanTwiceBuy() {
        return canTwiceBuy;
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

    @Override
    public String getGoodCollectTime() {
        // Always null here, so any caller of getGoodCollectTime must handle a null for order
        // items.
        return null;
    }

    @Override
    public String getGoodId() {
        // The good id is productId, not orderItemId, so two lines of the same product in one order
        // report the same id.
        return productId;
    }

    @Override
    public String getGoodName() {
        return productName;
    }

    @Override
    public String getGoodNumber() {
        // The good number is productCode, the same value that feeds the picture URL and lands in
        // Product.partNumber after parcelling.
        return productCode;
    }

    @Override
    public String getGoodPicture() {
        // Builds the URL on every call from supplierCode and productCode with the fixed arguments
        // 1 and "200", so it follows any later change to either code.
        return ImageUrlUtils.buildProductImageUrl(supplierCode,
                productCode, 1, "200");
    }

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

    public String getMerchantOrder() {
        return merchantOrder;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getOrmOrder() {
        return ormOrder;
    }

    public String getPolicyDesc() {
        return policyDesc;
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

    public String getProductPicture() {
        // Same call and arguments as getGoodPicture, so both methods always return the same URL.
        return ImageUrlUtils.buildProductImageUrl(supplierCode, productCode, 1, "200");
    }

    public int getQuantityInIntValue() {
        return quantityInIntValue;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierSWL() {
        return supplierSWL;
    }

    public String getSupplierStatus() {
        return supplierStatus;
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

    public String getcShopName() {
        return cShopName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanTwiceBuy(String canTwiceBuy) {
        this.canTwiceBuy = canTwiceBuy;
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

    public void setMerchantOrder(String merchantOrder) {
        this.merchantOrder = merchantOrder;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrmOrder(String ormOrder) {
        this.ormOrder = ormOrder;
    }

    public void setPolicyDesc(String policyDesc) {
        this.policyDesc = policyDesc;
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

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierSWL(String supplierSWL) {
        this.supplierSWL = supplierSWL;
    }

    public void setSupplierStatus(String supplierStatus) {
        this.supplierStatus = supplierStatus;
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

    public void setcShopName(String cShopName) {
        this.cShopName = cShopName;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors go into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are read back in this exact order by the creator below; reordering or
        // adding a write on one side only would shift values into the wrong fields.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productCode);
        dest.writeString(totalProduct);
    }

    /**
     * Yields Product objects, not OrderProductDetail, so an unparcelled order item comes back as a
     * Product with only its id, name, part number and price set.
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
            // Reads in write order: productCode lands in partNumber and totalProduct in
            // productPrice, which Product's getGoodNumber and getGoodPrice return, so the four
            // BaseGood values survive the round trip. vendorCode stays null, so Product's picture
            // URL is built without the supplier code.
            p.setProductId(in.readString());
            p.setProductName(in.readString());
            p.setPartNumber(in.readString());
            p.setProductPrice(in.readString());

            return p;
        }

        public Product[] newProductArray(int size) {
            // Elements start null; the Parcel framework fills them.
            return new Product[size];
        }
    };
}
