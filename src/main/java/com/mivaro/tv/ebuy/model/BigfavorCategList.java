package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 大聚惠预告分类列表
 */
public class BigfavorCategList {

    private String desc;
    private String errorCode;
    /**
     * The category list may be null, so check it before iterating.
     */
    private List<BigfavorCateg> result;
    private String searchDate;

    public String getDesc() {
        return desc;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<BigfavorCateg> getResult() {
        return result;
    }

    public String getSearchDate() {
        return searchDate;
    }
}
