package com.mivaro.tv.ebuy.util;

/**
 * 价格处理（旧名），由 AppUtils2 完成。
 */
public final class PriceUtil {

	private PriceUtil() {
	}

	/** 整数部分每 3 位加逗号，保留 2 位小数 */
	public static String formatPrice(String price) {
		return AppUtils2.formatMoney(price);
	}

	/** 不是数字时为 0 */
	public static double parsePrice(String price) {
		// Same as CommonUtil.parseDouble and FunctionUtils.parseDoubleByString.
		return AppUtils2.parseDoubleSafe(price);
	}
}
