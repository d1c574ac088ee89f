package com.mivaro.tv.ebuy.model;

/**
 * 启动图
 */
public class LaunchPic {

    /**
     * Image address as received; no checks or defaults are applied here.
     */
    private String img;

    public String getImg() {
        return img;
    }
}
