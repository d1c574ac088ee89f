package com.mivaro.tv.ebuy.model;

import android.graphics.Bitmap;

import com.mivaro.tv.ebuy.util.ImageUrlUtils;

import java.io.Serializable;

/**
 * 订单里的一件商品；bitmap 是列表里显示的缩略图，不随对象序列化
 */
public class OrderProduct implements Serializable {

    /**
     * Fixed at 1; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String orderId;// 订单号
    private String orderItemId;// 订单行号
    private String productCode;// 商品编码
    private String productId;// 商品ID
    private String productName;// 商品名称
    private String quantity;// 商品数量
    private String quantityInIntValue;
    private String totalProduct;// 价格
    private String posOrderNumber;
    private String verificationCode;// 领取码
    private String currentShipModeType;
    private String taxType;
    private String itemPlacerName;
    private String itemMobilePhone;
    private String address;
    private String invoice;
    private String invoiceDescription;
    /**
     * Transient, so a deserialized copy always starts with a null bitmap and must be given a new
     * one.
     */
    private transient Bitmap bitmap;

    /** 回收缩略图 */
    public void destroy() {
        // The isRecycled check lets destroy run more than once. Call it only once no view still
        // draws this bitmap, since drawing a recycled bitmap fails.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Dropped even when already recycled, so this object holds no reference afterward.
        bitmap = null;
    }

    /**
     * 商品图片，按所属供应商编码和商品编码拼出
     */
    public String getOrderPicture(String supplierCode) {
        // The fixed 1 and "200" go to ImageUrlUtils unchanged; if productCode was never set, null
        // is passed on.
        return ImageUrlUtils.buildProductImageUrl(supplierCode, productCode, 1, "200");
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Takes the caller's bitmap without copying; destroy later recycles this same object.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCurrentShipModeType(String currentShipModeType) {
        this.currentShipModeType = currentShipModeType;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setInvoiceDescriptio(String invoiceDescription) {
        this.invoiceDescription = invoiceDescription;
    }

    public void setItemMobilePhone(String itemMobilePhone) {
        this.itemMobilePhone = itemMobilePhone;
    }

    public void setItemPlacerName(String itemPlacerName) {
        this.itemPlacerName = itemPlacerName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public void setTotalProduct(String totalProduct) {
        this.totalProduct = totalProduct;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
