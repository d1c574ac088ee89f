package com.mivaro.tv.ebuy.model;

/**
 * 全部订单状态
 */
public class AllOrderStatus {

}
