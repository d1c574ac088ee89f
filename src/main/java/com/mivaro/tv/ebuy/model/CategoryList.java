package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 分类列表返回
 */
public class CategoryList {

    /**
     * The list is null when never filled, so guard it before iterating.
     */
    private List<Category> categoryList;
    private String code;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public String getCode() {
        return code;
    }
}
