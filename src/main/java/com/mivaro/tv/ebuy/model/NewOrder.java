/*
 * Holds an order's ID, prepaid amount, total shipping fee, last update time and per-supplier
 * parts; amounts stay as strings and nothing is computed here.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

public class NewOrder implements Serializable {

    /**
     * Fixed version ID checked by Java serialization; changing it makes earlier serialized orders
     * fail to load.
     */
    private static final long serialVersionUID = -5534719302796461799L;


    // 订单id
    private String orderId;
    /**
     * 非货到付款金额
     */
    private String prepayAmount;
    /**
     * 总运费
     */
    private String totalShipPrice;
    /**
     * Every NewOrderSupplier in this list must itself be serializable, or serializing the order
     * throws NotSerializableException.
     */
    private List<NewOrderSupplier> supplierList;
    
    /**订单更新时间*/
	private String lastUpdate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrepayAmount() {
        return prepayAmount;
    }

    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public String getTotalShipPrice() {
        return totalShipPrice;
    }

    public void setTotalShipPrice(String totalShipPrice) {
        this.totalShipPrice = totalShipPrice;
    }

    public List<NewOrderSupplier> getSupplierList() {
        return supplierList;
    }

    public void setSupplierList(List<NewOrderSupplier> supplierList) {
        this.supplierList = supplierList;
    }

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
