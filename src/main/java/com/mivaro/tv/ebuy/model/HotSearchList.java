/*
 * Holds a default keyword, its separate display text and a list of HotSearch entries. The list is
 * stored and returned as the same reference, so editing it changes this object.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 热搜词
 *
 */
public class HotSearchList {
    private String defaultKeyword;
    private String defaultKeywordShow;
    /**
     * Null until setKeywords is called; callers should check for null before iterating.
     */
    private List<HotSearch> keywords;

    public String getDefaultKeyword() {
        return defaultKeyword;
    }

    public String getDefaultKeywordShow() {
        return defaultKeywordShow;
    }

    public List<HotSearch> getKeywords() {
        return keywords;
    }

    public void setDefaultKeyword(String defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    public void setDefaultKeywordShow(String defaultKeywordShow) {
        this.defaultKeywordShow = defaultKeywordShow;
    }

    public void setKeywords(List<HotSearch> keywords) {
        this.keywords = keywords;
    }
    
}
