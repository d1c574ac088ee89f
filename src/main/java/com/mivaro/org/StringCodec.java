package com.mivaro.org;

/**
 * Turns encoded bytes into a String.
 */
public class StringCodec {

    /**
     * Reads the bytes as UTF-8 text; null stays null.
     */
    public static String toText(final byte[] bytes) {
        // Uses the same UTF-8 conversion as Base64Codec.encodeToString.
        return StringUtils.utf8String(bytes);
    }
}
