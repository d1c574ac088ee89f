package com.mivaro.tv.ebuy.util.assistant.model;

/**
 * 跳转商品列表的参数
 */
public class GoodsListBean {

    /**
     * The class has getters only. Each field is null unless filled by reflection, and any of them
     * may be absent.
     */
    private String categoryCf;
    private String categoryCi;
    private String categoryName;
    private String keyWord;
    private String type;

    public String getCategoryCf() {
        return categoryCf;
    }

    public String getCategoryCi() {
        return categoryCi;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getType() {
        return type;
    }
}
