package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 团购商品参数
 */
public class GroupGoodParamInfo {

    private String errCode;
    /**
     * This list can be null if never filled, so check errCode and null before iterating.
     */
    private List<GroupGoodParam> parametersList;

    /**
     * 一项参数
     */
    public static class GroupGoodParam {

        private String parameterDesc;
        private String parameterVal;

        public String getParameterDesc() {
            return parameterDesc;
        }

        public String getParameterVal() {
            return parameterVal;
        }
    }

    public String getErrCode() {
        return errCode;
    }

    public List<GroupGoodParam> getParametersList() {
        return parametersList;
    }
}
