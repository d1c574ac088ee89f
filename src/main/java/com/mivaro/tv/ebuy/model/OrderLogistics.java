package com.mivaro.tv.ebuy.model;

/**
 * 一条物流明细
 */
public class OrderLogistics {

    /**
     * Date and time are separate strings; nothing here joins or parses them.
     */
    private String itemDate;
    private String itemText;
    private String itemTime;

    public String getItemDate() {
        return itemDate;
    }

    public String getItemText() {
        return itemText;
    }

    public String getItemTime() {
        return itemTime;
    }
}
