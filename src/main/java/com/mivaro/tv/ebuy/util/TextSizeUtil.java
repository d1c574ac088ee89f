package com.mivaro.tv.ebuy.util;

/**
 * 字号换算：以1920*1080为基准
 */
public class TextSizeUtil {

	/**
	 * Both names give the same width-scaled size for a numeric string.
	 */
	public static float getScaledSize(String size) {
		return ScreenUtil.scaleWidth(size);
	}

	public static float getTextSize(String size) {
		return ScreenUtil.scaleWidth(size);
	}
}
