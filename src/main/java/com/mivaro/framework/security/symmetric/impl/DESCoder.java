package com.mivaro.framework.security.symmetric.impl;

import java.security.Key;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 对称加密算法DES。
 * 
 */
public class DESCoder extends SymCoder {

	/**
	 * 加密算法名称:DES
	 */
	public static final String ALGORITHM = "DES";

	/**
	 * 根据密钥字节生成密钥（取前8个字节）
	 * @param key
	 *            密钥字节
	 * @return 密钥
	 * @throws Exception
	 */
	protected Key toKey(byte[] key) throws Exception {
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		return keyFactory.generateSecret(dks);
	}

	@Override
	protected String getAlgorithmal() {
		return ALGORITHM;
	}
}
