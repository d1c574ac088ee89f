/*
 * Produces random strings of digits and ASCII letters using SecureRandom.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {

	/**
	 * 生成随机字符串.(由数字和大小写字母组合)
	 * 
	 * @param length 字符串长度
	 * @return 指定长度随机字符串
	 */
	public static String generateRandomString(int length) {
		Random r = new SecureRandom();
		// A negative length returns ""; a length of zero also returns "", because the loop never
		// runs.
		if (length < 0) {
			return "";
		}
		StringBuffer val = new StringBuffer(8);
		int charType; // 产生随机的类型，0为数字，1为小写字母，2为大写字母
		for (int i = 0; i < length; i++) {
			// The shift by >>> 1 clears the sign bit, so the remainder is 0 to 2: 0 picks a digit,
			// 1 a lowercase letter and 2 an uppercase letter.
			charType = ((r.nextInt() >>> 1) % 3);
			if (charType == 0) { // 数字
				val.append((r.nextInt() >>> 1) % 10);
			} else {
				// Adds 97 ('a') or 65 ('A'), e.g. remainder 2 with type 1 gives 'c'.
				char ch = (char) ((r.nextInt() >>> 1) % 26 + (charType == 1 ? 97
						: 65));
				val.append(ch);
			}
		}

		return val.toString();
	}

}
