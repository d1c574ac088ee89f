/*
 * Picks the shared AES or DES coder by exact, case-sensitive name; both instances are created once
 * at class load and reused on every call.
 */
package com.mivaro.framework.security.symmetric;

import com.mivaro.framework.security.symmetric.impl.AESCoder;
import com.mivaro.framework.security.symmetric.impl.DESCoder;

/**
 * 对称加密
 * 
 */
public class SymmetricCoderFactory {
	private static SymmetricCoder aesCoder = new AESCoder();
	private static SymmetricCoder desCoder = new DESCoder();

	private static final String AES = "AES";
	private static final String DES = "DES";

	public static SymmetricCoder getSymmetricCoder(String algorithm) {
		SymmetricCoder coder = null;
		// A null name or any other string, such as "aes", leaves coder null.
		if (algorithm != null) {
			if (AES.equals(algorithm)) {
				coder = aesCoder;
			} else if (DES.equals(algorithm)) {
				coder = desCoder;
			}
		}
		return coder;
	}

}
