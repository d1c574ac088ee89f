package com.mivaro.tv.ebuy.model;

/**
 * 修改购物车商品的请求项
 */
public class UpdateInfoItemsInput {

    private String deleteFlag;
    private String flag;
    private String itemId;
    private String productId;
    /**
     * Quantity is a string; it must be parsed before any arithmetic. productId and special can be
     * set but have no getter here.
     */
    private String quantity;
    private String special;

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getFlag() {
        return flag;
    }

    public String getItemId() {
        return itemId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSpecial(String special) {
        this.special = special;
    }
}
