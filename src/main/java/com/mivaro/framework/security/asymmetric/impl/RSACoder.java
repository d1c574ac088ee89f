package com.mivaro.framework.security.asymmetric.impl;

/**
 * 非对称加密算法RSA：公钥加密、私钥解密，私钥签名、公钥验证。
 * 
 */
public class RSACoder extends AsymCoder {

	/**
	 * 密钥算法:RSA
	 */
	public static final String ALGORITHM = "RSA";

	/**
	 * 加密算法：明确使用PKCS#1填充（Android上"RSA"默认不填充）
	 */
	public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * 签名算法
	 */
	public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	@Override
	protected String getAlgorithmal() {
		return ALGORITHM;
	}

	@Override
	protected String getCipherAlgorithm() {
		return CIPHER_ALGORITHM;
	}

	@Override
	protected String getSignatureAlgorithm() {
		return SIGNATURE_ALGORITHM;
	}
}
