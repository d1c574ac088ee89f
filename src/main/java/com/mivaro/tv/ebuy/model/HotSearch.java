/*
 * Holds one hot-search entry as three strings: a keyword, a separate URL keyword and a highlight
 * value. Nothing links the three, and all start null until their setters run.
 */
package com.mivaro.tv.ebuy.model;

public class HotSearch {
    private String urlKeyword;
    private String keyword;
    private String highlight;

    public String getHighlight() {
        return highlight;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getUrlKeyword() {
        return urlKeyword;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUrlKeyword(String urlKeyword) {
        this.urlKeyword = urlKeyword;
    }

}
