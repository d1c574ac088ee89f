package com.mivaro.framework.security.digest;

import java.io.IOException;
import java.io.InputStream;

/**
 * 消息摘要。主要使用消息摘要的特征，进行消息的唯一性认证。<br>
 * 主要应用：数字签名/消息认证码
 * @see com.mivaro.framework.security.digest.DigestCoderFactory
 */
public interface DigestCoder {

	/**
	 * 产生消息摘要
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	byte[] digest(InputStream inputStream) throws IOException;

	/**
	 * 产生消息摘要
	 * @param common_msg
	 * @return
	 */
	byte[] digest(String common_msg);

	/**
	 * 产生消息摘要
	 * @param data
	 * @return
	 */
	byte[] digest(byte[] data);

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	String digestHex(InputStream inputStream) throws IOException;

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param common_msg
	 * @return
	 */
	String digestHex(String common_msg);

	/**
	 * 产生消息摘要，返回16进制字符串
	 * @param data
	 * @return
	 */
	String digestHex(byte[] data);

	/**
	 * 判断数组是否相等
	 * @param digesta
	 *            数组A
	 * @param digestb
	 *            数组B
	 * @return 数组相等(true)<br>
	 *         数组不相等(false)
	 */
	boolean equalsDigest(byte[] digesta, byte[] digestb);

}
