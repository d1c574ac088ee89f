/*
 * Helpers for payment screens. One masks the middle of a card number, one picks a coloured
 * selector background from a payment icon type, and one sets a bank logo by index. Icon types and
 * bank indices both run from 0 to 27. The logo array has exactly 28 entries, with `guang_fa` at
 * both index 2 and index 27.
 */
package com.mivaro.tv.ebuy.util;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;

/**
 * @Description: UiHelper。 提供UI相关的帮助方法。
 * @Title: UiHelper.java
 */
public class UiHelper {
	/**
	 * Index equals bank ID, so the order of entries matters. Adding, removing or reordering
	 * entries changes which logo each existing ID shows.
	 */
	private static int[] bankLogos = { R.drawable.zhong_xin, R.drawable.gong_shang, R.drawable.guang_fa, R.drawable.china_youzheng, R.drawable.ning_bo, R.drawable.zhao_shang, R.drawable.nan_jing,
			R.drawable.bei_jing, R.drawable.guang_zhou, R.drawable.hui_shang, R.drawable.hua_xia, R.drawable.jian_she, R.drawable.hang_zhou, R.drawable.jiao_tong, R.drawable.shanghai_nongcun,
			R.drawable.shang_hai, R.drawable.pu_fa, R.drawable.xing_ye, R.drawable.min_sheng, R.drawable.nong_ye, R.drawable.chongqing_nongshang, R.drawable.chong_qing, R.drawable.guang_da,
			R.drawable.china_pingan, R.drawable.jiang_su, R.drawable.wen_zhou, R.drawable.china, R.drawable.guang_fa };// 银行LOGO

	/**
	 * 银行卡号安全处理
	 */
	public static String maskString(String inputStr) {
		StringBuffer result = new StringBuffer();
		try {
			// Strings of length 5 or less come back unchanged. For longer ones, positions from
			// length/2-1 through length-4 are masked. For example, a 16-character input masks
			// indices 7 to 12, keeping the first 7 and last 3 characters, and "abcdef" becomes
			// "ab*def".
			if (inputStr.length() > 5) {
				for (int i = 0; i < inputStr.length(); i++) {
					if (i >= inputStr.length() / 2 - 1 && i <= inputStr.length() - 4) {
						result.append("*");
					} else {
						result.append(String.valueOf(inputStr.charAt(i)));
					}
				}
				return result.toString();
			} else {
				return inputStr;
			}
		} catch (Exception e) {
			Logger.info(e.toString());
			return inputStr;
		}

	}

	/**
	 * 设置支付方式的背景图
	 */
	public static void setPayBackground(View textView, int iconType) {
		// Colours by type: red for 0-2, 5-10, 20, 26 and 27; green for 3, 18, 19 and 21; yellow
		// for 4, 14 and 23-25; blue for 11-13 and 15-17; purple for 22.
		if (iconType == 0 || iconType == 1 || iconType == 2) {
			textView.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		} else if (iconType == 3) {
			textView.setBackgroundResource(R.drawable.bg_green_pay_choose_selector);
		} else if (iconType == 4) {
			textView.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		} else if (iconType == 5 || iconType == 6 || iconType == 7 || iconType == 8 || iconType == 9 || iconType == 10) {
			textView.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		} else if (iconType == 11 || iconType == 12 || iconType == 13) {
			textView.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		} else if (iconType == 14) {
			textView.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		} else if (iconType == 15 || iconType == 16 || iconType == 17) {
			textView.setBackgroundResource(R.drawable.bg_blue_pay_choose_selector);
		} else if (iconType == 18 || iconType == 19) {
			textView.setBackgroundResource(R.drawable.bg_green_pay_choose_selector);
		} else if (iconType == 20) {
			textView.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		} else if (iconType == 21) {
			textView.setBackgroundResource(R.drawable.bg_green_pay_choose_selector);
		} else if (iconType == 22) {
			textView.setBackgroundResource(R.drawable.bg_purple_pay_choose_selector);
		} else if (iconType == 23 || iconType == 24 || iconType == 25) {
			textView.setBackgroundResource(R.drawable.bg_yellow_pay_choose_selector);
		} else if (iconType == 26 || iconType == 27) {
			// Any type outside 0 to 27 matches no branch, and the view keeps its current
			// background.
			textView.setBackgroundResource(R.drawable.bg_red_pay_choose_selector);
		}
	}

	/**
	 * 根据银行编号，设置银行LOGO
	 */
	public static void setBankLogo(ImageView bankImage, int bankId) {
		// A `bankId` below 0 or above 27 throws `ArrayIndexOutOfBoundsException`, because the
		// value is used directly as an index.
		bankImage.setImageResource(bankLogos[bankId]);
	}
}
