package com.mivaro.tv.ebuy.util;

/**
 * 商品图片地址（旧名），由 ImageUrlUtils 拼接。
 */
public final class ImageUrlUtil {

	private ImageUrlUtil() {
	}

	/**
	 * 自营商品（店铺编码为十个 0）的图片地址，例如 buildUrl("10000000", 1, "200")。
	 */
	public static String buildUrl(String productCode, int seq, String size) {
		// Passes null as the first argument; the other three go through unchanged.
		return ImageUrlUtils.buildProductImageUrl(null, productCode, seq, size);
	}
}
