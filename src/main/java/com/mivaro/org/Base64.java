package com.mivaro.org;

/**
 * Base64 encoding and decoding (RFC 2045 alphabet, '=' padding, no line breaks), built on {@link BaseCodec}.
 *
 * <p>
 * Decoding skips every byte outside the alphabet and stops at the first pad character.
 * </p>
 */
public class Base64 extends BaseCodec {

    /** BASE64 characters are 6 bits in length. */
    private static final int BITS_PER_ENCODED_BYTE = 6;
    private static final int BYTES_PER_UNENCODED_BLOCK = 3;
    private static final int BYTES_PER_ENCODED_BLOCK = 4;

    private static final int MASK_6BITS = 0x3f;
    private static final int MASK_8BITS = 0xff;

    /** Maps a 6-bit value to its character. */
    private static final byte[] ENCODE_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .getBytes(StringUtils.CodecCharsets.UTF_8);

    /** Maps a character back to its 6-bit value; -1 for characters outside the alphabet. */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        // Fill with -1 first so every byte missing from ENCODE_TABLE counts as outside the
        // alphabet.
        java.util.Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            // All alphabet characters are ASCII, so every index stays below 128.
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    public Base64() {
        super(BYTES_PER_UNENCODED_BLOCK, BYTES_PER_ENCODED_BLOCK, 0, 0);
    }

    /**
     * Encodes binary data using the base64 algorithm.
     *
     * @param binaryData
     *            binary data to encode
     * @return byte[] containing Base64 characters in their UTF-8 representation.
     */
    public static byte[] encodeBase64(final byte[] binaryData) {
        return new Base64().encode(binaryData);
    }

    /**
     * Decodes Base64 data into octets.
     *
     * @param base64Data
     *            Byte array containing Base64 data
     * @return Array containing decoded data.
     */
    public static byte[] decodeBase64(final byte[] base64Data) {
        return new Base64().decode(base64Data);
    }

    /**
     * Decodes a Base64 String into octets.
     *
     * @param base64String
     *            String containing Base64 data
     * @return Array containing decoded data.
     */
    public static byte[] decodeBase64(final String base64String) {
        return new Base64().decode(base64String);
    }

    /**
     * Encodes all of the provided data, starting at inPos, for inAvail bytes. Must be called at least twice: once with the data to encode, and once with
     * inAvail set to "-1" to alert encoder that EOF has been reached, to flush last remaining bytes (if not multiple of 3).
     */
    @Override
    void encode(final byte[] in, int inPos, final int inAvail, final CodecState context) {
        // Once EOF is reached, further calls do nothing. New data needs a fresh CodecState.
        if (context.eof) {
            return;
        }
        if (inAvail < 0) {
            context.eof = true;
            // Full blocks were already written during the data calls, so with no leftover bytes
            // nothing is padded. For example, 3 input bytes give 4 characters and no '='.
            if (context.modulus == 0) {
                return;
            }
            final byte[] buffer = ensureBufferSize(BYTES_PER_ENCODED_BLOCK, context);
            switch (context.modulus) {
                case 1: // 8 bits = 6 + 2
                    // One leftover byte gives its top 6 bits, then its low 2 bits shifted up by 4,
                    // then two pads. 'M' (0x4D) encodes as "TQ==".
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 2) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea << 4) & MASK_6BITS];
                    buffer[context.pos++] = PAD;
                    buffer[context.pos++] = PAD;
                    break;
                case 2: // 16 bits = 6 + 6 + 4
                    // Two leftover bytes give two full 6-bit groups, then the last 4 bits shifted
                    // up by 2, then one pad. "Ma" encodes as "TWE=".
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 10) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 4) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea << 2) & MASK_6BITS];
                    buffer[context.pos++] = PAD;
                    break;
            }
        } else {
            for (int i = 0; i < inAvail; i++) {
                // Room for a whole 4-character block is ensured before each byte, so the writes at
                // block end cannot overrun.
                final byte[] buffer = ensureBufferSize(BYTES_PER_ENCODED_BLOCK, context);
                // modulus counts the bytes in the current 3-byte block and returns to 0 when the
                // block is full.
                context.modulus = (context.modulus + 1) % BYTES_PER_UNENCODED_BLOCK;
                // Masking turns a signed byte into 0..255, so a negative byte cannot spread 1 bits
                // upward. Older bits shift off the top, and the 6-bit masks below read only the
                // newest 24.
                context.ibitWorkArea = (context.ibitWorkArea << 8) + (in[inPos++] & MASK_8BITS);
                if (context.modulus == 0) { // 3 bytes = 24 bits = 4 * 6 bits to extract
                    // "Man" (0x4D616E) encodes as "TWFu".
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 3 * BITS_PER_ENCODED_BYTE) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 2 * BITS_PER_ENCODED_BYTE) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> BITS_PER_ENCODED_BYTE) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[context.ibitWorkArea & MASK_6BITS];
                }
            }
        }
    }

    /**
     * Decodes all of the provided data, starting at inPos, for inAvail bytes. Should be called at least twice: once with the data to decode, and once with
     * inAvail set to "-1" to alert decoder that EOF has been reached. Bytes outside the alphabet are skipped; a pad character ends the data.
     */
    @Override
    void decode(final byte[] in, int inPos, final int inAvail, final CodecState context) {
        if (context.eof) {
            return;
        }
        if (inAvail < 0) {
            context.eof = true;
        }
        // When inAvail is -1 this loop does not run, and only the leftover handling below applies.
        for (int i = 0; i < inAvail; i++) {
            final byte[] buffer = ensureBufferSize(BYTES_PER_UNENCODED_BLOCK, context);
            final byte b = in[inPos++];
            // Everything after the first pad is ignored, including any data that follows it.
            if (b == PAD) {
                context.eof = true;
                break;
            }
            // Line breaks, spaces and other non-alphabet bytes are skipped without advancing
            // modulus.
            if (isInAlphabet(b)) {
                context.modulus = (context.modulus + 1) % BYTES_PER_ENCODED_BLOCK;
                context.ibitWorkArea = (context.ibitWorkArea << BITS_PER_ENCODED_BYTE) + DECODE_TABLE[b];
                if (context.modulus == 0) {
                    // Four characters make 24 bits, written high byte first. "TWFu" decodes to
                    // 'M', 'a', 'n'.
                    buffer[context.pos++] = (byte) ((context.ibitWorkArea >> 16) & MASK_8BITS);
                    buffer[context.pos++] = (byte) ((context.ibitWorkArea >> 8) & MASK_8BITS);
                    buffer[context.pos++] = (byte) (context.ibitWorkArea & MASK_8BITS);
                }
            }
        }
        // The remaining 2 or 3 characters of an unfinished block hold 1 or 2 bytes; a single character holds none.
        if (context.eof && context.modulus > 1) {
            final byte[] buffer = ensureBufferSize(BYTES_PER_UNENCODED_BLOCK, context);
            if (context.modulus == 2) { // 12 bits = 8 + 4
                // Two characters hold 12 bits. The low 4 are fill bits and are dropped, so "TQ"
                // decodes to 0x4D.
                context.ibitWorkArea = context.ibitWorkArea >> 4;
                buffer[context.pos++] = (byte) (context.ibitWorkArea & MASK_8BITS);
            } else { // 18 bits = 8 + 8 + 2
                // Three characters hold 18 bits. Dropping the low 2 leaves two bytes, so "TWE"
                // decodes to 'M', 'a'.
                context.ibitWorkArea = context.ibitWorkArea >> 2;
                buffer[context.pos++] = (byte) ((context.ibitWorkArea >> 8) & MASK_8BITS);
                buffer[context.pos++] = (byte) (context.ibitWorkArea & MASK_8BITS);
            }
        }
    }

    /**
     * Returns whether or not the {@code octet} is in the Base64 alphabet.
     */
    @Override
    protected boolean isInAlphabet(final byte octet) {
        // Negative bytes, which are non-ASCII, are rejected before the lookup, so the index never
        // goes below zero.
        return octet >= 0 && octet < DECODE_TABLE.length && DECODE_TABLE[octet] != -1;
    }
}
