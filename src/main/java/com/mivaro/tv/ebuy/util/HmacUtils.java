/*
 * Computes HMAC-SHA256 over raw bytes with a key taken from a string's default-charset bytes, and
 * turns byte arrays into text through ByteCodec.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.codec.text.ByteCodec;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
	public static String encodeBytes(byte[] data) {
		return ByteCodec.encode(data);
	}
	
	public static byte[] hmacSha256(String key, byte[] data) throws InvalidKeyException ,NoSuchAlgorithmException {
		SecretKey secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
		Mac mac = Mac.getInstance(secretKey.getAlgorithm());
		mac.init(secretKey);
		return mac.doFinal(data);
	}
}
