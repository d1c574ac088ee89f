package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 商品分类
 */
public class Category {

    private String name;
    private String blur_image;
    private String focus_image;
    private String cf;
    private String ci;
    private String id;
    private List<Advt> advtList;
    /**
     * The category* fields are separate from name, cf, ci and id. Setting categoryName does not
     * change getName(), and setting categoryCf does not change getCf().
     */
    private String categoryCf;
    private String categoryCi;
    private String categoryCode;
    private String categoryName;
    private String categoryId;

    /**
     * Nothing here defaults advtList, so it can be null.
     */
    public List<Advt> getAdvtList() {
        return advtList;
    }

    public String getBlur_image() {
        return blur_image;
    }

    public String getCategoryCf() {
        return categoryCf;
    }

    public String getCategoryCi() {
        return categoryCi;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCf() {
        return cf;
    }

    public String getCi() {
        return ci;
    }

    public String getFocus_image() {
        return focus_image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCategoryCf(String categoryCf) {
        this.categoryCf = categoryCf;
    }

    public void setCategoryCi(String categoryCi) {
        this.categoryCi = categoryCi;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
