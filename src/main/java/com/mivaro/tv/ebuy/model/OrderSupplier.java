package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单里一个供应商的商品
 */
public class OrderSupplier implements Serializable {

    /**
     * Serializing a supplier also serializes each OrderProduct, whose bitmaps are left out.
     */
    private List<OrderProduct> itemList;
    private String supplierCode;
    private String supplierOrderStatus;
    /**
     * Fixed at 1; changing it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;

    public List<OrderProduct> getItemList() {
        return itemList;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierOrderStatus() {
        return supplierOrderStatus;
    }
}
