/*
 * Encrypts text with an RSA public key given as Base64 X.509 data and returns Base64 ciphertext.
 * The input is split into chunks of at most 200 bytes. Each chunk is encrypted separately with
 * PKCS#1 padding, and the ciphertext blocks are joined in order.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

	public static String SIGN_ALGORITHM = "SHA1withRSA";

	/**
	 * 公钥加密
	 * 
	 * @param data 明文
	 * @param key Base64编码的公钥
	 * @return Base64编码的密文
	 */
	
	public static String encryptWithPublicKey(String data, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes with no charset uses the platform default encoding.
		byte[] sourceData = data.getBytes();
		byte[] keyByte = decodeBase64(key);
		// 取得公钥
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyByte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

		// 对数据加密
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// PKCS#1 v1.5 padding takes 11 bytes per block, so a 200-byte chunk needs a modulus of at
		// least 211 bytes; a 2048-bit key allows up to 245.
		final int MAX_ENCRYPT_BLOCK = 200;
		int inputLen = sourceData.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		int i = 0;
		byte[] cache;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				cache = cipher.doFinal(sourceData, offSet, MAX_ENCRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(sourceData, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// The offset is recomputed from the chunk count, e.g. 450 bytes gives chunks starting
			// at 0, 200 and 400, the last one 50 bytes long.
			offSet = i * MAX_ENCRYPT_BLOCK;
		}
		byte[] ciphertextData = (out.toByteArray());
		out.close();

		return bytesToUtf8(Base64.encode(ciphertextData, Base64.DEFAULT)).replaceAll("\r\n","");
	}
	
	private static String bytesToUtf8(byte[] buffer){
		try {
			return new String(buffer, "UTF8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only turns the checked exception
			// into an unchecked one.
			throw new RuntimeException(e);
		}
	}
	
	public static byte[] decodeBase64(String key){
		// Invalid Base64 input makes Base64.decode throw IllegalArgumentException.
		return Base64.decode(key, Base64.DEFAULT);
	}
}
