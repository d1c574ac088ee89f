package com.mivaro.tv.ebuy.model;

/**
 * 团购商品参数返回
 */
public class GroupGoodParamInfoResult {

    private String code;
    /**
     * result is null when never filled, so check it before reading errCode.
     */
    private GroupGoodParamInfo result;

    public String getCode() {
        return code;
    }

    public GroupGoodParamInfo getResult() {
        return result;
    }
}
