package com.mivaro.framework.security.digest.impl;

import com.mivaro.org.Base64;
import com.mivaro.org.StringUtils;

/**
 * Base64编码
 * 
 */
public class Base64Coder {

	/**
	 * Base 64 加密
	 * @param data
	 * @return
	 */
	public static byte[] encryptBase64(byte[] data) {
		// This is an encoding, not encryption: decryptBase64 reverses it without any key.
		return Base64.encodeBase64(data);
	}

	/**
	 * Base 64 加密
	 * @param data
	 * @return
	 */
	public static byte[] encryptBase64(String data) {
		// Text becomes UTF-8 bytes first, so the output does not depend on the platform charset.
		return Base64.encodeBase64(getBytesUtf8(data));
	}

	/**
	 * Base 64 加密
	 * @param data
	 * @return
	 */
	public static String encryptBase64String(byte[] data) {
		byte[] result = Base64.encodeBase64(data);
		// Base64 output is pure ASCII, so reading it as UTF-8 gives the encoded text unchanged.
		return newStringUtf8(result);
	}

	/**
	 * Base 64 加密
	 * @param data
	 * @return
	 */
	public static String encryptBase64String(String data) {
		byte[] result = Base64.encodeBase64(getBytesUtf8(data));
		return newStringUtf8(result);
	}

	/**
	 * Desc Base 64 解密
	 * @param data
	 * @return
	 */
	public static byte[] decryptBase64(byte[] data) {
		return Base64.decodeBase64(data);
	}

	/**
	 * Desc Base 64 解密
	 * @param data
	 * @return
	 */
	public static byte[] decryptBase64(String data) {
		return Base64.decodeBase64(data);
	}

	/**
	 * 编码获取字节码
	 * @param string
	 * @return
	 */
	public static byte[] getBytesUtf8(String string) {
		return StringUtils.getBytesUtf8(string);
	}

	/**
	 * 字节码转为UTF-8字符串
	 * @param bytes
	 * @return
	 */
	public static String newStringUtf8(byte[] bytes) {
		return StringUtils.utf8String(bytes);
	}

}
