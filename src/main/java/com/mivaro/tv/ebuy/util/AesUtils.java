/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using one caller-supplied string as
 * both the key and the IV, and carries ciphertext as Base64 text. Both methods return null on any
 * failure instead of throwing, which lets CookieUtils skip stored entries it cannot read.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.org.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

	public static String[] keyTable = {
		"KEY_PLACEHOLDER_0", 
		"KEY_PLACEHOLDER_1", 
		"KEY_PLACEHOLDER_2", 
		"KEY_PLACEHOLDER_3", 
		"KEY_PLACEHOLDER_4",
		"KEY_PLACEHOLDER_5", 
		"KEY_PLACEHOLDER_6", 
		"KEY_PLACEHOLDER_7", 
		"KEY_PLACEHOLDER_8", 
		"KEY_PLACEHOLDER_9" };
	
	// The given key string serves as both the AES key and the IV
	public static String decrypt(String textBase64, String deviceID) {
		try {
			// AES needs a 16-byte IV and a 16, 24 or 32 byte key, so only a 16-character ASCII
			// string works for both; any other length fails in init and the method returns null.
			byte[] keyBytes = deviceID.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(deviceID.getBytes()));
			byte[] decryptedByte = cipher.doFinal(Base64Codec.decode(textBase64.getBytes("ASCII")));
			return new String(decryptedByte);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static String encrypt(String textBase64, String deviceID) {
		try {
			byte[] keyBytes = deviceID.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(deviceID.getBytes("ASCII")));
			// The input is plain text; its default-charset bytes are encrypted and only the result
			// is Base64-encoded.
			byte[] encryptedByte = cipher.doFinal(textBase64.getBytes());
			return Base64Codec.encodeToString(encryptedByte);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}	
}
