/*
 * Encrypts and decrypts strings with password-based DES (PBEWithMD5AndDES, 50 iterations), passing
 * ciphertext around as uppercase hex. The key comes from a static password set by
 * generatePassword, used with a fixed static salt. So generatePassword must run before encrypt or
 * decrypt, and decrypt only recovers text encrypted under the current password. Failures in either
 * direction are logged and returned as an empty string rather than thrown.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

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

public class PbeCipher {

	/**
	 * Shared by every call; it is null until generatePassword runs and is replaced on each later
	 * call.
	 */
	private static String password = null;
	private static byte[] salt = "XXXXXXXX".getBytes();

	/**
	 * 生成随机8位密码.并返回.
	 * 
	 * @return 随机8位密码
	 */
	public static String generatePassword() {
		// Each call makes a new random 8-character password, after which earlier ciphertext no
		// longer decrypts.
		password = RandomUtils.generateRandomString(8);

		return password;
	}

	/**
	 * 加密. 将内容加密，并转化成16进制
	 * 
	 * @param source 只加密String.trim后的source
	 * @return source加密后的16进制字符串, 加密失败则返回""
	 */
	public static String encrypt(String source) {
		// Leading and trailing whitespace is dropped, so " 123 " and "123" encrypt the same; a
		// null source throws before the try block.
		byte[] src = source.trim().getBytes();
		byte[] encodedraw = null;
		try {
			// If no password has been set yet, createPbeKey fails on null, the error is logged and
			// encrypt returns "".
			encodedraw = encryptBytes(password, src, salt);
		} catch (Exception e) {
			Logger.logDebugThrowable(e);
		}

		String encrypted = "";
		if (encodedraw != null) {
			encrypted = bytesToHex(encodedraw);
		}

		return encrypted;
	}

	/**
	 * 将bytes转成16进制.
	 */
	public static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();

		String tmp = "";
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF makes the byte unsigned, so -1 becomes 255 and then "ff" rather
			// than a sign-extended value.
			tmp = Integer.toHexString(data[i] & 0xFF);
			if (tmp.length() == 1) {
				// Single digits are padded so that every byte takes two characters, e.g. 10 gives
				// "0a".
				tmp = "0" + tmp;
			}
			sb.append(tmp);
		}

		// The whole string is uppercased, so the byte 0x0A becomes "0A".
		return sb.toString().toUpperCase();
	}

	/**
	 * 按密码password和盐值salt解密bytesEnc.
	 * 
	 * @return 解密后得到的bytes
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	private static byte[] decryptBytes(String password, byte[] bytesEnc,
			byte[] salt) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The algorithm, iteration count and salt must match the ones used in encryptBytes, or
		// doFinal fails or returns different bytes.
		int iterations = 50; // Iteration count
		String algo = "PBEWITHMD5andDES";
		Key key = createPbeKey(password);
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterations);

		Cipher pbeCipher = Cipher.getInstance(algo);
		pbeCipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);

		byte[] bytesRaw = pbeCipher.doFinal(bytesEnc);

		return bytesRaw;
	}

	/**
	 * 在使用16进制密文输出情况下，需要将其转为bytes再解码.
	 * 
	 * @param hexString 16进制密文
	 * @return 若发生异常则返回为空串""
	 */
	public static String decrypt(String hexString) {
		// hexToBytes returns null for bad hex; doFinal then throws on the null input, and the
		// catch leaves the result as "".
		byte[] bytesEnc = hexToBytes(hexString);
		String decrypted = "";
		try {
			// new String uses the platform default charset, the same one getBytes uses in encrypt.
			decrypted = new String(decryptBytes(password, bytesEnc, salt));
		} catch (Exception e) {
			Logger.logErrorMessage(e.getMessage());
		}

		return decrypted;
	}

	/**
	 * 按密码password和盐值salt加密bytesRaw.
	 * 
	 * @return 加密后得到bytes
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	private static byte[] encryptBytes(String password, byte[] bytesRaw,
			byte[] salt) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		int iterations = 50; // Iteration count
		String algo = "PBEWITHMD5andDES";
		Key key = createPbeKey(password);
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterations);

		Cipher pbeCipher = Cipher.getInstance(algo); // Encrypt the cleartext
		pbeCipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);

		byte[] bytesEnc = pbeCipher.doFinal(bytesRaw);

		return bytesEnc;
	}

	/**
	 * 将16进制字符串转为bytes. 只允许字符串总长大于0且为偶数，否则返回为null
	 */
	public static byte[] hexToBytes(String hexString) {

		if (hexString == null) {
			return null;
		}

		hexString = hexString.trim();

		int length = hexString.length();

		// Empty or odd-length input gives null, e.g. "ABC" has length 3.
		if (length <= 0 || (length % 2) != 0) {
			return null;
		}

		byte[] res = new byte[length / 2];
		try {
			for (int i = 0; i < hexString.length(); i = i + 2) { // 每两位转成一个byte
				// Integer.decode reads "0xFF" as 255, and the byte cast wraps it to -1. A pair
				// that is not hex throws, which makes the whole result null.
				res[i / 2] = (byte) ((int) Integer.decode("0x"
						+ hexString.substring(i, i + 2)));
			}
		} catch (Exception e) {
			Logger.logDebugThrowable(e);
			res = null;
		}

		return res;
	}

	/**
	 * 按password生成PBE密钥.
	 * 
	 * @return Key
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	private static Key createPbeKey(String password)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		PBEKeySpec keySpec;
		SecretKeyFactory keyFac;

		// Create PBE KeySpec
		keySpec = new PBEKeySpec(password.toCharArray());
		// The salt and iteration count are not part of the key spec; they are supplied through
		// PBEParameterSpec when the cipher is initialised.
		keyFac = SecretKeyFactory.getInstance("PBEWITHMD5andDES");

		return keyFac.generateSecret(keySpec);
	}
}
