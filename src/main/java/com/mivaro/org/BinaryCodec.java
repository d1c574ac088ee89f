package com.mivaro.org;

/**
 * Turns binary data into its transfer text (Base64, through {@link Base64}) and back.
 */
public class BinaryCodec {

    /**
     * Encodes the bytes into the bytes of their Base64 text.
     */
    public static byte[] encode(final byte[] data) {
        return Base64.encodeBase64(data);
    }

    /**
     * Decodes Base64 text into the bytes it stands for.
     */
    public static byte[] decode(final String text) {
        // Reverses encode: the text of encode's bytes decodes back to the original data.
        return Base64.decodeBase64(text);
    }
}
