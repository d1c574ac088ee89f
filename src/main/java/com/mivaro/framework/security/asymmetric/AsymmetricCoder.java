package com.mivaro.framework.security.asymmetric;

import java.util.Map;

/**
 * 非对称加密。<br>
 * 初始化密钥之后：<br>
 * (1)公钥加密-->私钥解密;<br> 
 * (2)私钥加密-->公钥解密;<br>
 * (3)私钥签名-->公钥验证;<br>
 * @see com.mivaro.framework.security.asymmetric.AsymmetricCoderFactory
 */
public interface AsymmetricCoder {

	/**
	 * 初始化密钥。<br>
	 * 支持：RSA,DSA算法
	 * @param algorithm
	 * @return
	 * @throws Exception
	 */
	Map<String, Object> initKey(String algorithm) throws Exception;

	/**
	 * 公钥加密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	byte[] encryptByPublicKey(byte[] data, String key) throws Exception;

	/**
	 * 私钥加密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	byte[] encryptByPrivateKey(byte[] data, String key) throws Exception;

	/**
	 * 公钥解密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	byte[] decryptByPublicKey(byte[] data, String key) throws Exception;

	/**
	 * 私钥解密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	byte[] decryptByPrivateKey(byte[] data, String key) throws Exception;

	/**
	 * 取得私钥
	 * @param keyMap
	 * @return
	 * @throws Exception
	 */
	String getPrivateKey(Map<String, Object> keyMap) throws Exception;

	/**
	 * 取得公钥
	 * @param keyMap
	 * @return
	 * @throws Exception
	 */
	String getPublicKey(Map<String, Object> keyMap) throws Exception;

	/**
	 * sign:用私钥对信息生成数字签名<br>
	 * @param data 加密数据
	 * @param key  私钥
	 * @return
	 * @throws Exception
	 */
	String sign(byte[] data, String key) throws Exception;

	/**
	 * verify:校验数字签名<br>
	 * @param data 加密数据
	 * @param sign 数字签名
	 * @param key  公钥
	 * @return
	 * @throws Exception
	 */
	boolean verify(byte[] data, String sign, String key) throws Exception;

}
