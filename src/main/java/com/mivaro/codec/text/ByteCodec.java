/*
 * Converts bytes to text by passing BinaryCodec output through StringCodec, and turns text back
 * into bytes with BinaryCodec alone.
 */
package com.mivaro.codec.text;

import com.mivaro.org.StringCodec;

public class ByteCodec {

	public static String encode(byte[] data){
		byte[] bs = com.mivaro.org.BinaryCodec.encode(data);
		return bytesToText(bs);
	}

	public static byte[] decode(String text){
		return com.mivaro.org.BinaryCodec.decode(text);
	}

	public static String bytesToText(byte[] bytes){
		return StringCodec.toText(bytes);
	}
}
