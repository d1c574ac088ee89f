/*
 * Password-based encryption with the `PBEWITHMD5andDES` algorithm, plus a helper that renders
 * bytes as upper-case hex. `encrypt` turns the password into a key through `deriveKey`, sets up
 * the cipher with the caller's salt and a fixed iteration count, and encrypts the whole input in
 * one `doFinal`. The same password, salt and input always give the same output.
 */
package com.mivaro.tv.ebuy.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * @className: PbeCipher
 * @description: PBE加密算法
 */
public class PbeCipher {
	/**
	 * `getBytes()` with no argument uses the platform default charset.
	 */
	public static byte[] salt = "sn201209".getBytes();

	/**
	 * bytes转换成hex decimal的字符串
	 */
	public static String toHex(byte[] data) {
		String s = null;
		StringBuilder sb = new StringBuilder();
		// Widening each byte to long keeps its sign, so -1 becomes -1L. The `& 0xFF` mask brings
		// it back into the range 0 to 255.
		for (long b : data) {
			int c = (int) (b & 0xFF);
			s = Integer.toHexString(c);
			// Single-digit values get a leading zero so that every byte takes exactly two
			// characters: 0x0A gives "a", then "0a", then "0A", while -1 gives "ff", then "FF". An
			// empty array returns "".
			if (s.length() == 1) {
				sb.append("0");
			}
			sb.append(s);
		}
		return sb.toString().toUpperCase();

	}

	private static Key deriveKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
		char[] pwd = password.toCharArray();
		// The key spec holds only the password. The salt and iteration count are not set here but
		// are supplied through `PBEParameterSpec` when the cipher is initialised.
		PBEKeySpec pbeKeySpec = new PBEKeySpec(pwd);
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBEWITHMD5andDES");
		return secretKeyFactory.generateSecret(pbeKeySpec);
	}

	/**
	 * PBE加密
	 * 
	 * @param input
	 *            -- 明文
	 */
	public static byte[] encrypt(byte[] input, String pbePassword, byte[] pbeSalt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Key key = deriveKey(pbePassword);
		// Uses a fixed 50 iterations with the caller's salt. The cipher needs this spec because
		// the derived key carries no salt of its own.
		PBEParameterSpec paramSpec = new PBEParameterSpec(pbeSalt, 50);
		Cipher pbeCipher = Cipher.getInstance("PBEWITHMD5andDES");
		pbeCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		return pbeCipher.doFinal(input);
	}
}
