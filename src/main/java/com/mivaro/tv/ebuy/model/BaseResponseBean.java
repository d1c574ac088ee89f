package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 接口返回的公共字段
 */
public class BaseResponseBean implements Serializable {

    private String errorCode;
    /**
     * Fixed at 1 for Serializable. Change it only when old serialized forms should stop
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    public String getErrorCode() {
        return errorCode;
    }
}
