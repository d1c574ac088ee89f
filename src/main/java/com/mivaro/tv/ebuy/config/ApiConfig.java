package com.mivaro.tv.ebuy.config;

import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.config2.UrlConfig;

/**
 * 较早页面使用的地址，取自 UrlConfig 当前环境的地址。
 */
public class ApiConfig {

	/** 扫码登录/注册的二维码地址，后接 uuid 和参数 */
	public static final String QR_CODE_URL = UrlConfig.scanLoginUrl;

	/** 会员头像图片的根地址 */
	public static final String headPicBaseUrl = UrlConfig.custHeadPicUrl;

	/** 手机上查看商品的二维码地址，"*" 换成商品编码 */
	public static final String GOODS_QR_URL = ServerHost.url("http://m.mall.example/product/*.html");
}
