/*
 * Bundles a BigPloyItems and a ProductBDResponse into one holder; both references start null.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * Java serialization of this object also serializes both referenced objects, so their classes must
 * be serializable for writing to succeed.
 */
public class PdsRightItems implements Serializable {
    private BigPloyItems bigPloyItems;

    private ProductBDResponse productBDResponse;

    public BigPloyItems getBigPloyItems() {
        return bigPloyItems;
    }

    public void setBigPloyItems(BigPloyItems bigPloyItems) {
        this.bigPloyItems = bigPloyItems;
    }

    public ProductBDResponse getProductBDResponse() {
        return productBDResponse;
    }

    public void setProductBDResponse(ProductBDResponse productBDResponse) {
        this.productBDResponse = productBDResponse;
    }
}
