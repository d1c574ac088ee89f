package com.mivaro.org;

/**
 * Base64 of byte arrays to and from text, through {@link Base64}.
 */
public class Base64Codec {

    /**
     * Decodes Base64 characters (in their ASCII bytes) into the bytes they stand for.
     */
    public static byte[] decode(final byte[] base64Data) {
        return Base64.decodeBase64(base64Data);
    }

    /**
     * Encodes the bytes as a Base64 string.
     */
    public static String encodeToString(final byte[] binaryData) {
        // Base64 output is plain ASCII, so reading its bytes as UTF-8 gives the same characters.
        return StringUtils.utf8String(Base64.encodeBase64(binaryData));
    }
}
