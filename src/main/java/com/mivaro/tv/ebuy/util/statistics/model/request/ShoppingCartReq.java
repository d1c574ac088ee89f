package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * 加入购物车统计请求（缓存的上报内容原样转发）
 */
public class ShoppingCartReq {

}
