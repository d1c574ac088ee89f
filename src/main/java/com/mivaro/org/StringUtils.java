package com.mivaro.org;

import java.nio.charset.Charset;

/**
 * Converts between {@link String} and byte arrays in a {@code null}-safe way.
 */
public class StringUtils {

    /**
     * The charsets the codecs use.
     */
    static class CodecCharsets {
        /**
         * Looked up once, when CodecCharsets first loads. Every Java platform must support UTF-8,
         * so this lookup does not throw.
         */
        static final Charset UTF_8 = Charset.forName("UTF-8");
    }

    /**
     * Converts the byte array to a string using the {@link CodecCharsets#UTF_8} charset.
     *
     * @param bytes
     *            the byte array to read from, may be null
     * @return a new String decoded from the specified array of bytes, or null if input is null.
     */
    public static String utf8String(final byte[] bytes) {
        return bytesToString(bytes, CodecCharsets.UTF_8);
    }

    /**
     * Converts the byte array to a string using the given charset.
     *
     * @param bytes
     *            the byte array to read from, may be null
     * @param charset
     *            the non-null character set encoding
     * @return A new <code>String</code> decoded from the specified array of bytes or {@code null} if the input byte array was {@code null}.
     * @throws NullPointerException
     *             Thrown if {@code charset} is {@code null}
     */
    private static String bytesToString(final byte[] bytes, final Charset charset) {
        // Null in gives null out. Malformed UTF-8 sequences are replaced with U+FFFD instead of
        // throwing.
        return bytes == null ? null : new String(bytes, charset);
    }

    /**
     * Converts the string to bytes using the {@link CodecCharsets#UTF_8} charset.
     *
     * @param string
     *            the input string, may be null
     * @return the bytes, or null if input is null
     */
    public static byte[] getBytesUtf8(final String string) {
        return stringToBytes(string, CodecCharsets.UTF_8);
    }

    /**
     * Converts the input String to bytes using the given charset.
     *
     * @param string
     *            the String to convert, may be null
     * @param charset
     *            the non-null charset to use
     * @return the bytes or null if the input String was null
     * @throws NullPointerException
     *             Thrown if {@code charset} is {@code null}
     */
    private static byte[] stringToBytes(final String string, final Charset charset) {
        // A null string passes through as null, so decode(String) with null reaches decode(byte[])
        // and returns null.
        if (string == null) {
            return null;
        }
        // Characters the charset cannot encode become its replacement bytes. This call never
        // throws for them.
        return string.getBytes(charset);
    }
}
