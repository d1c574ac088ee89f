package com.mivaro.tv.ebuy.model;

import java.util.ArrayList;

/**
 * 首页广告的商品分页（活动信息继承自 ProductList）
 */
public class HomeAdDetailInfo extends ProductList {

    /**
     * Created empty and never null. getProducts returns this live list, so changes made by callers
     * show here.
     */
    private ArrayList<HomeAdProductInfo> products = new ArrayList<HomeAdProductInfo>();

    public ArrayList<HomeAdProductInfo> getProducts() {
        return products;
    }

    public void addProducts(HomeAdProductInfo product) {
        products.add(product);
    }
}
