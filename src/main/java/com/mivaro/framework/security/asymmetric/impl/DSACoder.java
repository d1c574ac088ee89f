package com.mivaro.framework.security.asymmetric.impl;

/**
 * 数字签名算法DSA：私钥签名、公钥验证。<br>
 * DSA不能加密，加密解密方法抛出NoSuchAlgorithmException。
 * 
 */
public class DSACoder extends AsymCoder {

	/**
	 * 密钥算法:DSA
	 */
	public static final String ALGORITHM = "DSA";

	/**
	 * 签名算法
	 */
	public static final String SIGNATURE_ALGORITHM = "SHA1withDSA";

	@Override
	protected String getAlgorithmal() {
		return ALGORITHM;
	}

	@Override
	protected String getSignatureAlgorithm() {
		// Both sign and verify use this, so signatures must be created and checked with the same
		// algorithm.
		return SIGNATURE_ALGORITHM;
	}
}
