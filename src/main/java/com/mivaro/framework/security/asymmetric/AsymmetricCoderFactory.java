/*
 * Maps an algorithm name to one of two coder instances created once when the class loads, so every
 * caller asking for the same name gets the same shared object.
 */
package com.mivaro.framework.security.asymmetric;

import com.mivaro.framework.security.asymmetric.impl.DSACoder;
import com.mivaro.framework.security.asymmetric.impl.RSACoder;

/**
 * 非对称加密工厂类
 * 
 */
public class AsymmetricCoderFactory {
	private static AsymmetricCoder rsaCoder = new RSACoder();
	private static AsymmetricCoder dsaCoder = new DSACoder();
	private static final String RSA = "RSA";
	private static final String DSA = "DSA";

	/**
	 * 取得非对称加密算法类。</br>
	 * 当algorithm=RSA-->取得RSA算法（RSA加密）<br>
	 * 当algorithm=DSA-->取得DSA算法（数字签名）
	 * @param algorithm  算法
	 * @return
	 */
	public static AsymmetricCoder getAsymmetricCoder(String algorithm) {
		AsymmetricCoder coder = null;
		// Matching is exact and case-sensitive: null, "rsa" or any other name returns null, so
		// callers must check the result before use.
		if (algorithm != null) {
			if (RSA.equals(algorithm)) {
				coder = rsaCoder;
			} else if (DSA.equals(algorithm)) {
				coder = dsaCoder;
			}
		}
		return coder;
	}
}
