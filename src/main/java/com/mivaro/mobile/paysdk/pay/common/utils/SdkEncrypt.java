/*
 * Encrypts and decrypts local strings with password-based MD5 and DES, writing ciphertext as
 * uppercase hex, and also gives an MD5 hex digest. Both directions share one static password and a
 * fixed salt, so createRandomPass must run first and the same password must be in place for both.
 * Encryption trims the text, gets a key from toKey, runs the cipher and hex-encodes the result;
 * decryption parses the hex with hex2byte and reverses these steps. Failures are logged and give
 * an empty string instead of being thrown.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import com.mivaro.mobile.paysdk.pay.common.support.RandomUtils;

/*
* 基于PBE算法的加解密类
*/
public class SdkEncrypt {
	private static final String ALGORITHM = "PBEWITHMD5andDES";
	private static final String DEFAULTSALT = "sn201209";
	private static final int ITERATIONSNUM = 50;
	/**
	 * Shared by both directions and null until createRandomPass runs; replacing it means text
	 * encrypted under the previous value no longer decrypts.
	 */
	private static String randomPass = null;
	/**
	 * Built with the platform default charset and used as the salt for every encryption and
	 * decryption.
	 */
	private static byte[] salt = DEFAULTSALT.getBytes();

	/*
	 * 返回hex字符串
	 */
	public static String byte2hex(byte[] b) {
		StringBuilder hs = new StringBuilder();
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF keeps negative bytes positive: byte -1 becomes 255, giving "ff",
			// while byte 5 gives "5", which is padded to "05".
			stmp = (Integer.toHexString(b[n] & 0xFF));
			if (stmp.length() == 1) {
				hs.append("0" + stmp);
			} else {
				hs.append(stmp);
			}
		}
		return hs.toString().toUpperCase();
	}

	/**
	 * 本地数据加密
	 * @param dataStr
	 * @return
	 */
	public static String pbeLocalEncrypt(String dataStr) {
		// Leading and trailing spaces are dropped, so they do not survive a round trip; the bytes
		// use the platform default charset, which decryption also relies on.
		byte[] input = dataStr.trim().getBytes();// 数据
		byte[] data = null;
		try {
			data = encrypt(randomPass, input, salt);
		} catch (Exception e) {
            LogUtils.e(e);
		}
		// A null randomPass makes toKey throw, so a call made before createRandomPass returns an
		// empty string.
		return data==null?"":byte2hex(data);
	}

	/**
	 * 本地数据解密
	 * @param dataStr
	 * @return
	 */
	public static String pbeLocalDecrypt(String dataStr) {
		byte[] byteData = hex2byte(dataStr);
		String result = "";
		try {
			result = new String(decrypt(randomPass, byteData, salt));
		} catch (Exception e) {
            LogUtils.e(e.getMessage());
		}

		return result;
	}

	public static String getMD5Str(String dataStr) {
		MessageDigest messageDigest = null;
		String s = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(dataStr.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
            LogUtils.e(e);
			// A missing MD5 implementation ends the process, while an unsupported charset returns
			// null.
			System.exit(-1);
			return s;
		} catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
			return s;
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer(byteArray.length + 10);
		// Unlike byte2hex, this gives lowercase hex, 32 characters for the 16-byte digest.
		for (int i = 0, length = byteArray.length; i < length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1){
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			}else{
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		s = md5StrBuff.toString();
		return s;
	}

	/*
	 * 将hex字符串转换成byte数组
	 */
	public static byte[] hex2byte(String hex) {
		if (hex == null) {
			return null;
		}
		String s = hex.trim();
		int len = s.length();
		// Null, blank or odd-length input returns null, and a non-hex pair makes Integer.decode
		// throw, which also ends in null; for example "0A" becomes "0x0A" and decodes to 10.
		if (len <= 0 || (len % 2 != 0))
			return null;
		byte[] result = new byte[len / 2];
		String tmp = "";
		try {
			for (int i = 0; i < s.length(); i += 2) {
				tmp += "0x" + s.substring(i, i + 2);
				result[i / 2] = (byte) Integer.decode(tmp).intValue();
				tmp = "";
			}
			return result;
		} catch (Exception e) {
            LogUtils.e(e);
		}
		return null;
	}
    
    public static String createRandomPass(){
    	randomPass = RandomUtils.generateRandomString(8);
    	return randomPass;
    }

	/**
	 * 解密
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	private static byte[] decrypt(String interferenceStr, byte[] data, byte[] salt) throws Exception {
		Key key = toKey(interferenceStr);
		// 实例化PBE参数材料
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, ITERATIONSNUM);
		// 实例化
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// 初始化
		cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		// 执行操作
		return cipher.doFinal(data);
	}

	/**
	 * 加密
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	private static byte[] encrypt(String interferenceStr, byte[] data, byte[] salt) throws Exception {
		Key key = toKey(interferenceStr);
		// 实例化PBE参数材料
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, ITERATIONSNUM);
		// 实例化
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// 初始化
		cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		// 执行操作
		return cipher.doFinal(data);
	}

	/**
	 * 转化密钥
	 * 
	 * @param interferenceStr
	 * @return
	 * @throws Exception
	 */
	private static Key toKey(String interferenceStr) throws Exception {
		PBEKeySpec keySpec = new PBEKeySpec(interferenceStr.toCharArray());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey secretKey = keyFactory.generateSecret(keySpec);

		return secretKey;
	}
}
