package com.mivaro.tv.ebuy.model;

/**
 * 登录页历史账号列表的一项
 */
public class MenuItem {

    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * Title is fixed at construction; there is no setter.
     */
    public MenuItem(String title) {
        this.title = title;
    }
}
