package com.mivaro.tv.ebuy.cart_model;

/**
 * 配送策略
 */
public class Cart2_DistributionStrategy {

}
