package com.mivaro.tv.ebuy.model;

import java.util.ArrayList;

/**
 * 搜索结果：商品、总数和筛选条件
 */
public class SearchList {

    private ArrayList<Filter> filters;
    private ArrayList<Good> goods;
    /**
     * Total count is kept as a string, separate from the size of goods.
     */
    private String goodsCount;

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    public ArrayList<Good> getGoods() {
        return goods;
    }

    public String getGoodsCount() {
        return goodsCount;
    }
}
