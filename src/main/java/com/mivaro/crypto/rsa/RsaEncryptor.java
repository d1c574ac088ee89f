/*
 * Encrypts bytes with an RSA public key supplied as text. ByteCodec decodes the text into X.509
 * key bytes, KeyFactory builds the key from them, and each call creates and initialises a new
 * PKCS#1 cipher, so calls share no state.
 */
package com.mivaro.crypto.rsa;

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

import com.mivaro.codec.text.ByteCodec;

public class RsaEncryptor {

	public byte[] encrypt(byte[] data,String publicKeyText) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		byte[] publicKeyByte = ByteCodec.decode(publicKeyText);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// PKCS#1 v1.5 padding uses 11 bytes of the block, so a 2048-bit key takes at most 256 - 11
		// = 245 bytes of data; longer input throws IllegalBlockSizeException.
		return cipher.doFinal(data);
	}
}
