package com.mivaro.framework.security.digest.impl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA签名校验<br>
 * 相对MD5算法，推荐更安全的SHA算法进行签名校验。
 * 
 */
@SuppressWarnings("all")
public class SHACoder extends AbstractDigestCoder {

	/**
	 * 产生消息摘要
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	@Override
	public byte[] digest(InputStream inputStream) throws IOException {
		// DigestUtils.sha computes SHA-1, a 20-byte digest; the stream is read to its end and left
		// open.
		return DigestUtils.sha(inputStream);
	}

	/**
	 * 产生消息摘要
	 * @param common_msg
	 * @return
	 */
	@Override
	public byte[] digest(String common_msg) {
		// The text is hashed as its UTF-8 bytes.
		return DigestUtils.sha(common_msg);
	}

	/**
	 * 产生消息摘要
	 * @param data
	 * @return
	 */
	@Override
	public byte[] digest(byte[] data) {
		return DigestUtils.sha(data);
	}

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	@Override
	public String digestHex(InputStream inputStream) throws IOException {
		// Hex output is 40 lowercase characters for the 20-byte SHA-1 digest.
		return DigestUtils.shaHex(inputStream);
	}

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param common_msg
	 * @return
	 */
	@Override
	public String digestHex(String common_msg) {
		return DigestUtils.shaHex(common_msg);
	}

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param data
	 * @return
	 */
	@Override
	public String digestHex(byte[] data) {
		return DigestUtils.shaHex(data);
	}

}
