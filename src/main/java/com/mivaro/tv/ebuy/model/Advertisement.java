/*
 * Declares no members of its own, so it carries exactly BaseAdvertise's fields.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 广告图
 */
public class Advertisement extends BaseAdvertise {

    public Advertisement() {
    }
}
