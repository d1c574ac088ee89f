package com.mivaro.tv.ebuy.cart_model;

/**
 * 保存配送信息返回
 */
public class RecDeliveryInfo_Response {

    private String code;
    /**
     * Payload of the save. Null unless the response fills it.
     */
    private RecDeliveryInfo data;
    private String desc;

    public String getCode() {
        return code;
    }

    public RecDeliveryInfo getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }
}
