/*
 * Gives SymCoder its AES specifics by wrapping raw key bytes as an AES key and naming the
 * algorithm.
 */
package com.mivaro.framework.security.symmetric.impl;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

/**
 * 高级对称加密算法AES。
 * 
 */
public class AESCoder extends SymCoder {

	/**
	 * 加密算法名称:AES
	 */
	public static final String ALGORITHM = "AES";

	/**
	 * 根据密钥字节生成密钥
	 * @param key
	 *            密钥字节
	 * @return 密钥
	 * @throws Exception
	 */
	protected Key toKey(byte[] key) throws Exception {
		// The key bytes are used as given, with no length check here, so a byte count that doesn't
		// suit AES fails only when a cipher uses the key.
		return new SecretKeySpec(key, ALGORITHM);
	}

	@Override
	protected String getAlgorithmal() {
		return ALGORITHM;
	}
}
