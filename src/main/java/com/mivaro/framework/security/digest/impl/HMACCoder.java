package com.mivaro.framework.security.digest.impl;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息认证码
 * 
 */
public class HMACCoder {

	/**
	 * 消息认证码算法
	 */
	private static final String KEY_MAC = "HmacMD5";

	/**
	 * 初始化HMAC密钥
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String initMacKey() throws NoSuchAlgorithmException {
		// Null selects the default HmacMD5 algorithm.
		return initMacKey(null);
	}

	/**
	 * 初始化HMAC密钥
	 * @param algorithm
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String initMacKey(String algorithm)
			throws NoSuchAlgorithmException {
		KeyGenerator keyGenerator = null;
		// Null or empty falls back to HmacMD5; any other name must be a KeyGenerator algorithm an
		// installed provider knows, or NoSuchAlgorithmException is thrown.
		if (algorithm == null || algorithm.length() == 0) {
			keyGenerator = KeyGenerator.getInstance(KEY_MAC);
		} else {
			keyGenerator = KeyGenerator.getInstance(algorithm);
		}

		SecretKey secretKey = keyGenerator.generateKey();
		// The raw key bytes are Base64-wrapped so the key can travel as text and be passed back to
		// encryptHMAC.
		byte[] key = secretKey.getEncoded();
		// 采用BASE 64 封装密钥
		return Base64Coder.encryptBase64String(key);
	}

	/**
	 * HMAC加密
	 * @param data
	 * @param key
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] encryptHMAC(byte[] data, String key)
			throws InvalidKeyException, NoSuchAlgorithmException {
		return encryptHMAC(data, key, null);
	}

	/**
	 * HMAC加密
	 * @param data
	 * @param key
	 * @param algorithm
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static byte[] encryptHMAC(byte[] data, String key, String algorithm)
			throws NoSuchAlgorithmException, InvalidKeyException {
		SecretKey secretKey = null;
		if (algorithm == null || algorithm.length() == 0) {
			// The key must be Base64 text such as initMacKey returns; null or empty algorithm
			// again means HmacMD5.
			secretKey = new SecretKeySpec(Base64Coder.decryptBase64(key), KEY_MAC);
		} else {
			secretKey = new SecretKeySpec(Base64Coder.decryptBase64(key), algorithm);
		}
		// The Mac is chosen from the key's algorithm name, so the name passed above decides both.
		Mac mac = Mac.getInstance(secretKey.getAlgorithm());
		mac.init(secretKey);
		return mac.doFinal(data);
	}

	/**
	 * 判断数组是否相等
	 * @param digesta
	 *            数组A
	 * @param digestb
	 *            数组B
	 * @return 数组相等(true)<br>
	 *         数组不相等(false)
	 */
	public static boolean equalsDigest(byte[] digesta, byte[] digestb) {
		return MessageDigest.isEqual(digesta, digestb);
	}
}
