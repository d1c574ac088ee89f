/*
 * Describes one item of an order and presents it through the BaseGood getters. getGoodId,
 * getGoodName, getGoodNumber and getGoodPrice return productId, productName, productCode and
 * totalProduct. The picture URL is built on demand from supplierCode and productCode. It is also
 * Parcelable, but writeToParcel sends only four fields, and CREATOR rebuilds them as a Product,
 * not as a NewOrderDisplay. Round-tripping through a Parcel therefore yields a different type and
 * loses every other field.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

import java.util.List;

public class NewOrderDisplay extends BaseGood implements Parcelable {

    /**
     * Accessors use a lowercase c after get and set so their names match this field exactly.
     */
    private String cShopName;//店铺名字
    private String currentShipModeType;
    private String exWarrantyFlag;
    private String exWarrantyName;
    private String exWarrantyPrice;
    private String exWarrantyQuantity;
    private String invoice;
    private String invoiceDescription;
    private String isBundle;
    private String itemMobilePhone;//物流公司电话
    private String itemPlacerName;//物流公司名字
    /**
     * These are the delivery entries for this item alone, separate from the order-level list in
     * NewOrderDetailRes; the reference is stored and returned without copying.
     */
    private List<NewOrderDetailLogistic> logisticsList;//配送信息
    private String oiStatus;//商品状态
    private String orderItemId;//订单详情id
    private String posOrderNumber;
    private String productCode;//商品编码 (可以根据商品编码获取商品图片)
    private String productId;//商品id
    private String productName;//商品名称
    /**
     * Held as a String despite its name. Nothing in this class converts it to an int, so callers
     * must parse it.
     */
    private String quantityInIntValue;//商品数量
    private String returnStatus;//商品支持退货标识
    private String supplierCode;//店铺id
    private String taxType;
    private String totalProduct;//商品金额

    private String verificationCode;

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel holds no special objects such as file
        // descriptors; writeToParcel writes only strings.
        return 0;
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
        // Order items carry no collect time, so this always returns null. Code reading goods
        // through BaseGood must accept null here.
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

    @Override
    public String getGoodPicture() {
        // The URL is rebuilt on every call from the current supplierCode and productCode, with the
        // same arguments 1 and "200" that NewOrderSupplier.NewOrderItem.getOrderPicture passes. If
        // either code is unset, the builder receives null.
        return ImageUrlUtils.buildProductImageUrl(supplierCode, productCode, 1, "200");
    }

    @Override
    public String getGoodPrice() {
        // Reports totalProduct as the good's price, so the BaseGood price of an order item is
        // whatever amount that field holds.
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

    public List<NewOrderDetailLogistic> getLogisticsList() {
        return logisticsList;
    }

    public String getOiStatus() {
        return oiStatus;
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

    public String getQuantityInIntValue() {
        return quantityInIntValue;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public String getSupplierCode() {
        return supplierCode;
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

    public void setLogisticsList(List<NewOrderDetailLogistic> logisticsList) {
        this.logisticsList = logisticsList;
    }

    public void setOiStatus(String oiStatus) {
        this.oiStatus = oiStatus;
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

    public void setQuantityInIntValue(String quantityInIntValue) {
        this.quantityInIntValue = quantityInIntValue;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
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

    // Parcels are read back as Product instances
    public static Parcelable.Creator<Product> CREATOR = new Parcelable.Creator() {
        // Reads the four strings in the exact order writeToParcel wrote them. productId and
        // productName keep their names, productCode goes into partNumber, and totalProduct goes
        // into productPrice. Adding or reordering a write without the matching read here shifts
        // every later value.
        public Product readProduct(Parcel in) {
            Product product = new Product();
            product.setProductId(in.readString());
            product.setProductName(in.readString());
            product.setPartNumber(in.readString());
            product.setProductPrice(in.readString());
            return product;
        }

        public Product[] newProductArray(int size) {
            return new Product[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            // Delegates to readProduct. Anything unparcelled here comes back as a Product holding
            // only those four values, and fields such as oiStatus, logisticsList and supplierCode
            // are not carried.
            return readProduct(in);
        }

        @Override
        public Object[] newArray(int size) {
            return newProductArray(size);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four fields are written. Their order is the contract with readProduct in
        // CREATOR, so both places must change together.
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productCode);
        dest.writeString(totalProduct);
    }

}
