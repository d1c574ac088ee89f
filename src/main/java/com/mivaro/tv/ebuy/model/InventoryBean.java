/*
 * Pairs a sub part number with a sale status, both strings; GroupBuyBean keeps a list of these in
 * its inventoryList.
 */
package com.mivaro.tv.ebuy.model;

public class InventoryBean {

    private String saleStatus;

    private String subPartNumber;

    public String getSaleStatus() {
        return saleStatus;
    }

    public String getSubPartNumber() {
        return subPartNumber;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSubPartNumber(String subPartNumber) {
        this.subPartNumber = subPartNumber;
    }

}
