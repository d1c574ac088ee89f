package com.mivaro.framework.security.symmetric;

/**
 * 对称加密
 * 
 */
public interface SymmetricCoder {

	/**
	 * 初始化密钥
	 * @return
	 * @throws Exception
	 */
	String initKey(String securityKey) throws Exception;

	/**
	 * 加密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	byte[] encrypt(byte[] data, String key) throws Exception;

	/**
	 * 解密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	byte[] decrypt(byte[] data, String key) throws Exception;

}
