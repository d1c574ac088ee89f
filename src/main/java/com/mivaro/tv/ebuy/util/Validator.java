/*
 * Validates the format of phone numbers and passwords with regular expressions. Both methods throw
 * NullPointerException on null input.
 */
package com.mivaro.tv.ebuy.util;

import java.util.regex.Pattern;

/**
 * @className: Validator
 * @description: 校验类
 */
public class Validator {

	/**
	 * 校验手机号
	 */
	public static boolean isValidPhone(String phoneNum) {
		// `matches()` needs the whole string to fit the pattern, so only exactly 11 digits
		// starting with 1 pass. A 12-digit number or one with spaces fails.
		if (Pattern.compile("[1][0-9]{10}$").matcher(phoneNum).matches()) {
			return true;
		}
		return false;
	}

	/**
	 * 密码验证：长度6到20位，且数字、字母、特殊字符中至少包含两种
	 */
	public static boolean isValidPassword(String password) {
		// Inputs shorter than 6 or longer than 20 characters fail before any character class is
		// checked.
		if (password.length() >= 6 && password.length() <= 20) {

			int num = 0;
			if (Pattern.compile("\\d").matcher(password).find()) {
				num++;
			}
			if (Pattern.compile("[a-zA-Z]").matcher(password).find()) {
				num++;
			}
			// Characters outside the three counted classes, such as spaces or underscores, add
			// nothing to `num` but do not reject the password.
			if (Pattern.compile("[-.!@#$%^&*()+?]").matcher(password).find()) {
				num++;
			}
			// "abc123" counts letters and digits, giving 2, and passes. "abcdef" counts only 1 and
			// fails.
			if (num >= 2) {
				return true;
			}
		}
		return false;
	}
}
