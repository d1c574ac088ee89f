/*
 * Groups the items one supplier contributes to an order, together with that supplier's status,
 * update time and total. Three derived getters walk itemList in order: the first builds a picture
 * URL per item using this supplier's own code, the second sums item quantities into a whole count,
 * and the third collects product names. These getters dereference itemList directly, so
 * setItemList must have stored a non-null list first.
 */
package com.mivaro.tv.ebuy.model;

import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 供应商
 */
public class NewOrderSupplier implements Serializable {

    private static final long serialVersionUID = 1774891345898215592L;
    private List<NewOrderItem> itemList;
    private String lastUpdate;
    private String orderId;
    private String supplierCode;
    private String supplierOrderStatus;
    private String totalPrice;

    public List<NewOrderItem> getItemList() {
        return itemList;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 当前状态订单组合商品图片
     */
    public List<String> getOrderPicture() {
        List<String> pictures = new ArrayList<>();
        for (NewOrderItem item : itemList) {
            // Each item receives this object's supplierCode, because NewOrderItem holds only its
            // own productCode. The URL needs both codes.
            pictures.add(item.getOrderPicture(supplierCode));
        }
        return pictures;
    }

    /**
     * 当前状态订单总商品数
     */
    public int getOrderProductCount() {
        int count = 0;
        for (NewOrderItem s : itemList) {
            // Each quantity is parsed by AppUtils2.parseFloatSafe and truncated to an int before
            // it is added. For example, quantities "2" and "1.7" give 2 + 1 = 3, so fractional
            // parts never accumulate.
            count += (new Float(AppUtils2.parseFloatSafe(s.getQuantity()))).intValue();
        }
        return count;
    }

    /**
     * 当前状态订单组合商品名字
     */
    public List<String> getOrderProductName() {
        List<String> productNames = new ArrayList<>();
        for (NewOrderItem item : itemList) {
            productNames.add(item.getProductName());
        }
        return productNames;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierOrderStatus() {
        return supplierOrderStatus;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setItemList(List<NewOrderItem> itemList) {
        this.itemList = itemList;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierOrderStatus(String supplierOrderStatus) {
        this.supplierOrderStatus = supplierOrderStatus;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 订单里的一件商品
     */
    public static class NewOrderItem implements Serializable {

        private static final long serialVersionUID = 1L;
        private String productCode;
        private String productName;
        private String quantity;

        /**
         * 商品图片，按所属供应商编码和商品编码拼出
         */
        public String getOrderPicture(String supplierCode) {
            return ImageUrlUtils.buildProductImageUrl(supplierCode, productCode, 1, "200");
        }

        public String getProductName() {
            return productName;
        }

        public String getQuantity() {
            return quantity;
        }
    }

}
