package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 首页图片位列表和背景
 */
public class HomePictureList {

    /**
     * This list-level background is a separate field from each HomePicture's own background.
     */
    private String background;
    private List<HomePicture> picturelist;

    public String getBackground() {
        return background;
    }

    public List<HomePicture> getPicturelist() {
        return picturelist;
    }
}
