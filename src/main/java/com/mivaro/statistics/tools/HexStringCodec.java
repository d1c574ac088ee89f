/*
 * Turns a hex string into text. Each two-digit pair becomes one byte and then a one-character
 * string, and each two such characters are combined into one output character.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;
import java.util.List;

public final class HexStringCodec {

	// Each output char is rebuilt from two hex-encoded letters:
	// (first - 'a' + 10) + (second - 'A' + 5) * 13
	public static String decode(String str) {
		// Null or empty input returns null, not an empty string.
		if (str == null || str.length() == 0) {
			return null;
		}
		StringBuffer stringBuffer = new StringBuffer();
		int strIndexNum = str.length();
		List<String> strList = new ArrayList<String>();
		// A trailing odd hex digit is ignored, and so is a final unpaired letter. For example,
		// letters 'c' and 'B' give 12 + 6 * 13 = 90.
		for (int i = 0; i < strIndexNum - 1; i += 2) {
			String strItem = str.substring(i, i + 2);

			strList.add(new String(hexToBytes(strItem)));
		}

		int flag = strList.size() / 2;

		char[] ch1 = null;
		char[] ch2 = null;
		char[] ch3 = new char[1];
		for (int i = 0; i < flag; i++) {
			ch1 = strList.get(i * 2).toCharArray();
			ch2 = strList.get(i * 2 + 1).toCharArray();
			ch3[0] = (char) ((char) (ch1[0] - 97 + 10) + (char) (ch2[0] - 65 + 5)
					* 13);
			stringBuffer.append(ch3);
		}

		return stringBuffer.toString();
	}

	private static byte[] hexToBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			Integer it = Integer.valueOf(hex.substring(i * 2, (i + 1) * 2), 16);
			b[i] = it.byteValue();
		}
		return b;
	}

}
