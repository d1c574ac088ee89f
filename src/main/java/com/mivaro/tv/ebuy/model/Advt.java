package com.mivaro.tv.ebuy.model;

/**
 * 分类页横幅广告
 */
public class Advt {

    /**
     * These snake_case names differ from the rest of the model, and the getters keep the same
     * underscores.
     */
    private String image_link;
    private String image_url;
    private String title;

    public String getImage_link() {
        return image_link;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }
}
