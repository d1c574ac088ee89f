package com.mivaro.framework.security.digest.impl;

import com.mivaro.framework.security.digest.DigestCoder;

import java.security.MessageDigest;

/**
 * 消息摘要抽象类
 * 
 */
public abstract class AbstractDigestCoder implements DigestCoder {

	/**
	 * 判断数组是否相等
	 * @param digesta
	 *            数组A
	 * @param digestb
	 *            数组B
	 * @return 数组相等(true)<br>
	 *         数组不相等(false)
	 */
	public boolean equalsDigest(byte[] digesta, byte[] digestb) {
		// Compares array contents rather than references; arrays of different lengths are never
		// equal.
		return MessageDigest.isEqual(digesta, digestb);
	}

}
