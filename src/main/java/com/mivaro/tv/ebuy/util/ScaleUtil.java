package com.mivaro.tv.ebuy.util;

/**
 * 以1920*1080为基准换算像素与字号
 */
public class ScaleUtil {

	public static float scaleTextSize(String size) {
		return ScreenUtil.scaleWidth(size);
	}

	/**
	 * scalePx and scale both use the width ratio, even for heights.
	 */
	public static int scalePx(int px) {
		return ScreenUtil.toWidthPx(px);
	}

	public static int scale(int px) {
		return ScreenUtil.toWidthPx(px);
	}
}
