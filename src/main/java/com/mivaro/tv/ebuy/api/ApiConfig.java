package com.mivaro.tv.ebuy.api;

import com.mivaro.tv.ebuy.config.AppUrls;

/**
 * 较早的支付页面使用的地址。
 */
public class ApiConfig {

	/** 手机上查看订单并付款的二维码地址，后接订单参数；与 AppUrls.orderQrUrl 相同 */
	public static final String ORDER_URL = AppUrls.orderQrUrl;
}
