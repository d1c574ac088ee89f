package com.mivaro.tv.ebuy.cart_model;

/**
 * 购物车接口错误信息
 */
public class ErrorInfo {

}
