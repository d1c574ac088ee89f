package com.mivaro.tv.ebuy.util.statistics.model.response;

/**
 * 统计上报的通用返回
 */
public class GeneralResult {

    /**
     * A string code, unlike the int code in AuthBean.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
