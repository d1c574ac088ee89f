package com.mivaro.tv.ebuy.util.assistant.model;

/**
 * 跳转页面的参数：链接和名称
 */
public class JumpBean {

    /**
     * Getter-only, like the other assistant models. A field missing from the source reads as null.
     */
    private String data;
    private String linkName;

    public String getData() {
        return data;
    }

    public String getLinkName() {
        return linkName;
    }
}
