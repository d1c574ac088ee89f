package com.mivaro.org;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mivaro.codec.text.ByteCodec;
import com.mivaro.framework.security.digest.impl.Base64Coder;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;

/** The Base64 family: Base64 and the codecs built on it, checked against java.util.Base64. */
public class Base64Test {

    @Test
    public void encodesLikeTheJdkAndDecodesBack() {
        // A fixed seed, so a failing length fails again with the same bytes.
        Random random = new Random(7);
        for (int length = 1; length <= 40; length++) { // every padding case, and more than one block
            byte[] data = new byte[length];
            random.nextBytes(data);
            String expected = java.util.Base64.getEncoder().encodeToString(data);

            // This codec returns bytes, which are read back as ASCII text.
            assertEquals(expected, new String(Base64.encodeBase64(data), StandardCharsets.US_ASCII));
            assertEquals(expected, Base64Codec.encodeToString(data));
            assertEquals(expected, ByteCodec.encode(data));
            assertEquals(expected, Base64Coder.encryptBase64String(data));

            assertArrayEquals(data, Base64.decodeBase64(expected));
            assertArrayEquals(data, Base64Codec.decode(expected.getBytes(StandardCharsets.US_ASCII)));
            assertArrayEquals(data, ByteCodec.decode(expected));
            assertArrayEquals(data, Base64Coder.decryptBase64(expected));
        }
        // The text is taken as UTF-8: two characters give six bytes, which give eight Base64
        // characters and no pad.
        assertEquals("5Lit5paH", Base64Coder.encryptBase64String("中文"));
    }

    /**
     * The expected bytes are what this decoder keeps; java.util.Base64 would reject these inputs.
     */
    @Test
    public void badInputIsSkippedAndPadEndsTheData() {
        // line breaks and other bytes outside the alphabet are skipped
        assertArrayEquals("Hello".getBytes(StandardCharsets.US_ASCII), Base64.decodeBase64("SGVs\r\nbG8*="));
        // nothing after the first pad is read
        assertArrayEquals("Hi".getBytes(StandardCharsets.US_ASCII), Base64.decodeBase64("SGk=SGVsbG8="));
        // a lone character of a block holds no byte
        assertEquals(0, Base64.decodeBase64("!!Q").length);
    }
}
