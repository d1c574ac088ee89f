package com.mivaro.framework.security.digest.impl;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5签名校验<br>
 * -MD5算法有其局限性，存在着“碰撞”的风险<br>
 * -推荐：SHA算法
 */
public class MD5Coder extends AbstractDigestCoder {

	/**
	 * 产生消息摘要
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	@Override
	public byte[] digest(InputStream inputStream) throws IOException {
		// DigestUtils reads the stream to its end but does not close it; the caller still owns it.
		return DigestUtils.md5(inputStream);
	}

	/**
	 * 产生消息摘要
	 * @param common_msg
	 * @return
	 */
	@Override
	public byte[] digest(String common_msg) {
		// The text is hashed as its UTF-8 bytes.
		return DigestUtils.md5(common_msg);
	}

	/**
	 * 产生消息摘要
	 * @param data
	 * @return
	 */
	@Override
	public byte[] digest(byte[] data) {
		return DigestUtils.md5(data);
	}

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	@Override
	public String digestHex(InputStream inputStream) throws IOException {
		// Hex output is 32 lowercase characters for the 16-byte MD5 digest.
		return DigestUtils.md5Hex(inputStream);
	}

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param common_msg
	 * @return
	 */
	@Override
	public String digestHex(String common_msg) {
		return DigestUtils.md5Hex(common_msg);
	}

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param data
	 * @return
	 */
	@Override
	public String digestHex(byte[] data) {
		return DigestUtils.md5Hex(data);
	}

}
