/*
 * Summarises one order: status, identifiers, prepayment, shipping total, and a list of
 * OrderSupplier entries, each holding OrderProduct items. The picture, count and name getters
 * flatten that two-level structure in list order. They skip a null supplierList, null suppliers
 * and null item lists, so an order without items yields an empty list or 0 rather than an
 * exception.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;
    private String lastUpdate;//最后更新日期
    private String oiStatus; // 订单状态
    private String orderId; // 订单号
    private String orderNum;
    private String prepayAmount;//预付款
    private String totalShipPrice; // 总运费
    private String orderType;
    private List<OrderSupplier> supplierList; // 订单商品信息集合

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getOiStatus() {
        return oiStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * 当前状态订单组合商品图片
     */
    public List<String> getOrderPicture() {
        List<String> pictures = new ArrayList<>();
        if (supplierList != null && supplierList.size() > 0) {
            for (OrderSupplier supplier : supplierList) {
                if (supplier != null && supplier.getItemList() != null) {
                    for (OrderProduct product : supplier.getItemList()) {
                        // Each product receives the code of the supplier it sits under, so items
                        // from different suppliers build their URLs with different codes.
                        pictures.add(product.getOrderPicture(supplier.getSupplierCode()));
                    }
                }
            }
        }
        return pictures;
    }

    /**
     * 当前状态订单总商品数
     */
    public int getOrderProductCount() {
        int count = 0;
        if (supplierList != null && supplierList.size() > 0) {
            for (OrderSupplier supplier : supplierList) {
                if (supplier != null && supplier.getItemList() != null) {
                    for (OrderProduct product : supplier.getItemList()) {
                        // Double.parseDouble throws NumberFormatException for non-numeric text and
                        // NullPointerException for null, and either exception ends the whole
                        // count. The compound += narrows the running total back to int after each
                        // addition. For example, "0.5" then "1.5" gives (int)0.5 = 0, then (int)(0
                        // + 1.5) = 1.
                        count += Double.parseDouble(product.getQuantity());
                    }
                }
            }
        }
        return count;
    }

    /**
     * 当前状态订单组合商品名字
     */
    public List<String> getOrderProductName() {
        List<String> productNames = new ArrayList<>();
        if (supplierList != null && supplierList.size() > 0) {
            for (OrderSupplier supplier : supplierList) {
                if (supplier != null && supplier.getItemList() != null) {
                    for (OrderProduct product : supplier.getItemList()) {
                        productNames.add(product.getProductName());
                    }
                }
            }
        }
        return productNames;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPrepayAmount() {
        return prepayAmount;
    }

    public List<OrderSupplier> getSupplierList() {
        return supplierList;
    }

    public String getTotalShipPrice() {
        return totalShipPrice;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setOiStatus(String oiStatus) {
        this.oiStatus = oiStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public void setSupplierList(List<OrderSupplier> supplierList) {
        this.supplierList = supplierList;
    }

    public void setTotalShipPrice(String totalShipPrice) {
        this.totalShipPrice = totalShipPrice;
    }
}
