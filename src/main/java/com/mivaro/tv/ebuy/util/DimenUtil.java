package com.mivaro.tv.ebuy.util;

/**
 * 尺寸换算：以1920*1080为基准，把设计尺寸换算成当前屏幕的像素和字号。
 */
public class DimenUtil {

	/**
	 * 按屏幕宽度比换算像素
	 */
	public static int scale(int px) {
		return ScreenUtil.toWidthPx(px);
	}

	public static int scaleWidth(int px) {
		return ScreenUtil.toWidthPx(px);
	}

	/**
	 * Only this one scales by the height ratio; every other method here uses the width ratio.
	 */
	public static int scaleHeight(int px) {
		return ScreenUtil.toHeightPx(px);
	}

	public static int scaleSize(int px) {
		return ScreenUtil.toWidthPx(px);
	}

	/**
	 * 换算字号（setTextSize 使用的 sp 值）
	 */
	public static float scaleTextSize(int size) {
		// The int is passed as text because ScreenUtil.scaleWidth takes a string.
		return ScreenUtil.scaleWidth(String.valueOf(size));
	}

	public static float textSize(String size) {
		return ScreenUtil.scaleWidth(size);
	}

	public static float getTextSize(String size) {
		return ScreenUtil.scaleWidth(size);
	}

	public static float getSizeF(String size) {
		return ScreenUtil.scaleWidth(size);
	}
}
