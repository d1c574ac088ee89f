/*
 * RSA helpers: encryptRSA encrypts the UTF-8 bytes of the text with a public key and returns
 * Base64. decryptRSA reverses this with a private key. Errors propagate to the caller as
 * exceptions.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.framework.security.asymmetric.impl.RSACoder;
import com.mivaro.framework.security.digest.impl.Base64Coder;

/**
 * RSA加密解密底层类
 */

public class SNEncryptionUtil {
    /**
     *获取加密后的密码
     *@param plainText 需要加密的字段明文
     *@param publicKey 公钥
     *@return 加密后的电文字符（Base64传输编码）
     */
    public static String encryptRSA(String plainText,String publicKey)throws Exception{
        RSACoder rsa =new RSACoder();
        // Decoding and re-encoding as UTF-8 gives the same bytes as plainText.getBytes("UTF-8"); a
        // null plainText throws.
        byte[] clientPublicStr = rsa.encryptByPublicKey(new String(plainText.getBytes("UTF-8"),"UTF-8").getBytes("UTF-8"), publicKey);
        return Base64Coder.encryptBase64String(clientPublicStr);
    }

    /**
     *获取解密后的密码
     *@param cipherText 需要解密的字段密文（Base64编码）
     *@param privateKey 私钥
     *@return 解密后的电文字符（utf-8编码）
     */
    public static String decryptRSA(String cipherText,String privateKey)throws Exception{
        RSACoder    rsa = new RSACoder();
        // The input must be Base64; the decrypted bytes are read as UTF-8 text.
        byte[] clientPrivateStr = rsa.decryptByPrivateKey(Base64Coder.decryptBase64(cipherText), privateKey);
        return new String(clientPrivateStr,"UTF-8");
    }
}
