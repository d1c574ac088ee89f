/*
 * Converts amount strings in fen (hundredths) into yuan display strings, and also offers small
 * text helpers: taking the last four characters of a string, adding a colored span, reading a
 * Bundle string with a default, and checking a regex. Every method is static and keeps no state.
 * highlightText gets its color through ResourceUtils, so the application in PayContext must
 * already be set when it is called.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountFormatter{
	private static final String TAG = AmountFormatter.class.getSimpleName();

	/**
	 * 金额格式化. 将分转为格式化后的字符串元,转换异常则按0算.
	 * 
	 * @param amount 为null或""时按0算
	 * @return 格式化后的金额元, 不足两位小数则填0
	 */
	public static String fenToYuan(String amount) {
		if (TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		// The "#0.00" pattern always keeps at least one integer digit and exactly two decimals, so
		// "5" becomes "0.05" and "12345" becomes "123.45".
		DecimalFormat df = new DecimalFormat("#0.00"); 
		Double doamount = 0.0;
		try {
			// Non-numeric input such as "abc" throws here, doamount stays 0.0 and the result is
			// "0.00" instead of an exception.
			doamount = Double.valueOf(amount) / 100;
		} catch (Exception e) {
			Logger.logDebugTagged(TAG, "fenToYuan error: value"
					+ amount);
		}

		return df.format(doamount);
	}

	/**
	 * 金额格式化. 将分转为格式化后的字符串元,转换异常则按0算.
	 * 
	 * @param amount 为null或""时按0算
	 * @return 格式化后的金额元, 不带小数
	 */
	public static String fenToYuanForChannel(String amount) {
		if (TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		// The "#0" pattern drops the fraction using DecimalFormat's default half-even rounding, so
		// "150" (1.5) gives "2" and "250" (2.5) also gives "2".
		DecimalFormat df = new DecimalFormat("#0"); 
		Double doamount = 0.0;
		try {
			doamount = Double.valueOf(amount) / 100;
		} catch (Exception e) {
			Logger.logDebugTagged(TAG, "fenToYuanForChannel error: value"
					+ amount);
		}

		return df.format(doamount);
	}

	
	/**
	 * 显示后4位. 从fullName的末尾截取4位
	 * 
	 * @param fullName 为null、""或长度小于4时返回""
	 * @return ""或fullName的后4位
	 */

	public static String lastFourDigits(String fullName) {
		String result = "";
		// Inputs shorter than four characters give "" rather than the whole string, e.g. "123"
		// returns "".
		if (!TextUtils.isEmpty(fullName) && fullName.length() >= 4) {
			result = fullName.substring(fullName.length() - 4);
		}

		return result;
	}
	/**
	 * 设置HighlightText
	 * 
	 * @param foregroundColorResId 要设置的高亮颜色资源id
	 * @param source 要设置高亮的原始字符串
	 * @param start 高亮起始位置
	 * @param end 高亮结束位置
	 */
	public static Spannable highlightText(int foregroundColorResId,
			String source, int start, int end) {
		Spannable highlightTxt = new SpannableString(source);

		// start is inclusive and end is exclusive, both as character offsets into source, and the
		// color is resolved once when the span is built.
		highlightTxt.setSpan(
				new ForegroundColorSpan(ResourceUtils
						.getColor(foregroundColorResId)), start, end,
				0);

		return highlightTxt;
	}

	/**
	 * Gets the bundle value of a key with provided default value. 获取Bundle中指定key对应的字符串.
	 * 
	 * @param key The key of the bundle.
	 * @param defaultValue The default value for the key.
	 * @return The String of a key.
	 */
	public static String getBundleString(Bundle bundle, String key, String defaultValue) {
		// A key stored with a null value is treated the same as a missing key and yields
		// defaultValue, and bundle itself must not be null.
		if (bundle.getString(key) == null) {
			return defaultValue;
		} else {
			return bundle.getString(key);
		}
	}

	/** 判断是否匹配正则表达式. 若验证参数为null则返回false;若表达式rex为""则返回true. */
	public static boolean matchesRegex(String value, String rex) {
		boolean match = true;
		if (value == null) {
			return false;
		}
		// matches() needs the whole value to match, so "12a" fails "\\d+", and rex is compiled
		// again on every call.
		if (!TextUtils.isEmpty(rex)) { // 不验证正则表达式为空的情况
			Pattern pattern = Pattern.compile(rex);
			Matcher m = pattern.matcher(value);
			match = m.matches();
		}

		return match;
	}
}
