package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 确认订单的错误信息
 */
public class ConfirmGoodsListErrorInfos implements Serializable {

    /**
     * This class holds only errorCode and has no message field.
     */
    private String errorCode;
    private static final long serialVersionUID = 1L;

    public String getErrorCode() {
        return errorCode;
    }
}
