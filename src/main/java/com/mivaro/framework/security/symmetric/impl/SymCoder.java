package com.mivaro.framework.security.symmetric.impl;

import com.mivaro.framework.security.digest.impl.Base64Coder;
import com.mivaro.framework.security.symmetric.SymmetricCoder;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 对称加密抽象实现类
 * 
 */
public abstract class SymCoder implements SymmetricCoder {

	/**
	 * 对称加密算法转换密钥
	 * @param key
	 * @return
	 * @throws Exception
	 */
	abstract protected Key toKey(byte[] key) throws Exception;

	// 取得密钥算法
	abstract protected String getAlgorithmal();

	/**
	 * 生成密钥
	 * @param seed
	 * @return
	 * @throws Exception
	 */
	public String initKey(String seed) throws Exception {
		// Returns the raw key bytes as Base64 text; encrypt and decrypt expect exactly this text
		// as their key.
		SecureRandom secureRandom = null;
		// A non-null seed must itself be Base64 text; its decoded bytes seed the generator. Null
		// uses a self-seeded SecureRandom.
		if (seed != null) {
			secureRandom = new SecureRandom(Base64Coder.decryptBase64(seed));
		} else {
			secureRandom = new SecureRandom();
		}

		KeyGenerator kg = KeyGenerator.getInstance(getAlgorithmal());
		// No key size is given, so the provider's default size for the algorithm applies.
		kg.init(secureRandom);
		// 生成密钥
		SecretKey secretKey = kg.generateKey();
		// 转换为BASE-64字符串
		return Base64Coder.encryptBase64String(secretKey.getEncoded());
	}

	/**
	 * 加密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public byte[] encrypt(byte[] data, String key) throws Exception {
		// 还原密钥
		Key k = toKey(Base64Coder.decryptBase64(key));
		// 实例化
		Cipher cipher = Cipher.getInstance(getAlgorithmal());
		// 转为加密模式
		cipher.init(Cipher.ENCRYPT_MODE, k);
		// 执行操作
		return cipher.doFinal(data);
	}

	/**
	 * 解密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public byte[] decrypt(byte[] data, String key) throws Exception {
		// 还原密钥
		Key k = toKey(Base64Coder.decryptBase64(key));
		// 实例化
		Cipher cipher = Cipher.getInstance(getAlgorithmal());
		// 转为解密模式
		cipher.init(Cipher.DECRYPT_MODE, k);
		// 执行操作
		return cipher.doFinal(data);
	}

}
