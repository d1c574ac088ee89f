/*
 * Encrypts a string with the RSA encryptor and text-encodes the ciphertext. The plaintext goes
 * through as UTF-8 bytes, and `n` is handed to `RsaEncryptor.encrypt` unchanged.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.codec.text.ByteCodec;
import com.mivaro.crypto.rsa.RsaEncryptor;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * @className: EncryptUtil
 * @description: 加密工具类
 */
public class EncryptUtil {
	/**
	 * 加密字符串并编码结果
	 */
	public static String encrypt(String string, String n) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		RsaEncryptor encryptor = new RsaEncryptor();
		// Re-decoding and re-encoding as UTF-8 yields the same bytes as the input string's UTF-8
		// form. A null `string` throws NullPointerException here, before any encryption starts.
		byte[] result = encryptor.encrypt(new String(string.getBytes("UTF-8"), "UTF-8").getBytes("UTF-8"), n);
		// Turns the raw ciphertext bytes into a string that callers can send as text.
		return ByteCodec.encode(result);
	}
}
