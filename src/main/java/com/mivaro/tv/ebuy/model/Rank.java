package com.mivaro.tv.ebuy.model;

/**
 * 会员等级
 */
public class Rank {

    /**
     * Level is text as received; nothing here maps it to a number.
     */
    private String level;

    public String getLevel() {
        return level;
    }
}
