package com.mivaro.framework.security.asymmetric.impl;

import com.mivaro.framework.security.asymmetric.AsymmetricCoder;
import com.mivaro.framework.security.digest.impl.Base64Coder;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 非对称加密抽象实现类。<br>
 * 密钥以BASE-64字符串传递：公钥为X.509编码，私钥为PKCS#8编码。
 * 
 */
public abstract class AsymCoder implements AsymmetricCoder {

	/**
	 * 密钥Map中公钥的键
	 */
	public static final String PUBLIC_KEY = "PublicKey";

	/**
	 * 密钥Map中私钥的键
	 */
	public static final String PRIVATE_KEY = "PrivateKey";

	/**
	 * 密钥长度
	 */
	private static final int KEY_SIZE = 2048;

	/**
	 * DSA密钥长度：签名算法SHA1withDSA只能用1024位的DSA密钥
	 */
	private static final int DSA_KEY_SIZE = 1024;

	// 取得密钥算法
	abstract protected String getAlgorithmal();

	// 取得签名算法
	abstract protected String getSignatureAlgorithm();

	// 取得加密算法，默认与密钥算法相同
	protected String getCipherAlgorithm() {
		return getAlgorithmal();
	}

	/**
	 * 初始化密钥
	 * @param algorithm 密钥算法，为空时取本类的密钥算法
	 * @return 公钥(PUBLIC_KEY)与私钥(PRIVATE_KEY)
	 * @throws Exception
	 */
	public Map<String, Object> initKey(String algorithm) throws Exception {
		if (algorithm == null || algorithm.length() == 0) {
			algorithm = getAlgorithmal();
		}
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(algorithm);
		keyPairGen.initialize("DSA".equalsIgnoreCase(algorithm) ? DSA_KEY_SIZE : KEY_SIZE);
		KeyPair keyPair = keyPairGen.generateKeyPair();

		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		keyMap.put(PUBLIC_KEY, keyPair.getPublic());
		keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
		return keyMap;
	}

	/**
	 * 公钥加密
	 */
	public byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		return doCipher(Cipher.ENCRYPT_MODE, toPublicKey(key), data);
	}

	/**
	 * 私钥加密
	 */
	public byte[] encryptByPrivateKey(byte[] data, String key) throws Exception {
		return doCipher(Cipher.ENCRYPT_MODE, toPrivateKey(key), data);
	}

	/**
	 * 公钥解密
	 */
	public byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
		return doCipher(Cipher.DECRYPT_MODE, toPublicKey(key), data);
	}

	/**
	 * 私钥解密
	 */
	public byte[] decryptByPrivateKey(byte[] data, String key) throws Exception {
		return doCipher(Cipher.DECRYPT_MODE, toPrivateKey(key), data);
	}

	/**
	 * 取得私钥（BASE-64字符串）
	 */
	public String getPrivateKey(Map<String, Object> keyMap) throws Exception {
		Key key = (Key) keyMap.get(PRIVATE_KEY);
		return Base64Coder.encryptBase64String(key.getEncoded());
	}

	/**
	 * 取得公钥（BASE-64字符串）
	 */
	public String getPublicKey(Map<String, Object> keyMap) throws Exception {
		Key key = (Key) keyMap.get(PUBLIC_KEY);
		return Base64Coder.encryptBase64String(key.getEncoded());
	}

	/**
	 * 用私钥对信息生成数字签名（BASE-64字符串）
	 */
	public String sign(byte[] data, String key) throws Exception {
		Signature signature = Signature.getInstance(getSignatureAlgorithm());
		signature.initSign(toPrivateKey(key));
		signature.update(data);
		return Base64Coder.encryptBase64String(signature.sign());
	}

	/**
	 * 用公钥校验数字签名
	 */
	public boolean verify(byte[] data, String sign, String key) throws Exception {
		Signature signature = Signature.getInstance(getSignatureAlgorithm());
		signature.initVerify(toPublicKey(key));
		signature.update(data);
		return signature.verify(Base64Coder.decryptBase64(sign));
	}

	/**
	 * 还原公钥
	 */
	private PublicKey toPublicKey(String key) throws Exception {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Coder.decryptBase64(key));
		return KeyFactory.getInstance(getAlgorithmal()).generatePublic(keySpec);
	}

	/**
	 * 还原私钥
	 */
	private PrivateKey toPrivateKey(String key) throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Coder.decryptBase64(key));
		return KeyFactory.getInstance(getAlgorithmal()).generatePrivate(keySpec);
	}

	/**
	 * 加密或解密
	 */
	private byte[] doCipher(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(getCipherAlgorithm());
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}
}
