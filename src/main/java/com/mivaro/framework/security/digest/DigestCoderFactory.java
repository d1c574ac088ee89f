/*
 * Returns one of two digest coders, each built once at class load and shared by all callers,
 * chosen by a case-insensitive name; unknown, null or empty names yield null.
 */
package com.mivaro.framework.security.digest;

import com.mivaro.framework.security.digest.impl.MD5Coder;
import com.mivaro.framework.security.digest.impl.SHACoder;

/**
 * 消息摘要工厂
 * 
 */
public class DigestCoderFactory {

	private static MD5Coder md5 = new MD5Coder();
	private static SHACoder sha = new SHACoder();
	private static final String MD5 = "MD5";
	private static final String SHA = "SHA";

	/**
	 * 构建消息摘要。<br>
	 * 当algorithm=MD5 --> MD5消息摘要<br>
	 * 当algorithm=SHA --> SHA消息摘要
	 * @param algorithm
	 * @return
	 */
	public static DigestCoder getDigestCoder(String algorithm) {
		DigestCoder digestCoder = null;
		if (algorithm == null || algorithm.length() == 0) {
			digestCoder = null;
		} else if (algorithm.toUpperCase().equals(MD5)) {
			digestCoder = md5;
		} else if (algorithm.toUpperCase().equals(SHA)) {
			digestCoder = sha;
		}
		return digestCoder;
	}
}
