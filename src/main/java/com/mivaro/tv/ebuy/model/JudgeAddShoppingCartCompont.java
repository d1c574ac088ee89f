package com.mivaro.tv.ebuy.model;

/**
 * 加入购物车前的校验参数（抢购商品带活动、城市和会员）
 */
public class JudgeAddShoppingCartCompont {

    private String productCount;
    private String productId;
    private String rushActId;
    private String rushCityId;
    private String rushMemberId;

    public String getProductCount() {
        return productCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getRushActId() {
        return rushActId;
    }

    public String getRushCityId() {
        return rushCityId;
    }

    public String getRushMemberId() {
        return rushMemberId;
    }

    /**
     * Note the argument order: rushCityId comes before rushActId, unlike the field order, so
     * swapping them compiles but carries the wrong values.
     */
    public JudgeAddShoppingCartCompont(String productId, String productCount, String rushCityId,
            String rushActId, String rushMemberId) {
        this.productId = productId;
        this.productCount = productCount;
        this.rushCityId = rushCityId;
        this.rushActId = rushActId;
        this.rushMemberId = rushMemberId;
    }
}
