package com.mivaro.tv.ebuy.config;

import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.config2.UrlConfig;

/**
 * 较早页面使用的地址，取自 UrlConfig 当前环境的地址。
 */
public class AppUrls {

	/** 网页登录页 */
	public static final String LOGIN_H5_URL = UrlConfig.preLoginUrl;

	/** 手机上查看订单并付款的二维码地址，后接订单参数 */
	public static final String orderQrUrl = ServerHost.url("http://m.mall.example/webapp/wcs/stores/servlet/SNMWLogonView");
}
