package com.mivaro.framework.security.digest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivaro.framework.security.digest.impl.HMACCoder;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** MD5 and SHA through DigestCoderFactory, and HMACCoder, against the JDK's own digests. */
public class DigestCoderTest {

    private static final String TEXT = "苏宁易购 TV";

    private static String hex(byte[] digest) {
        // Zero-padded to two hex digits per byte. A 16-byte MD5 always gives 32 chars, even when
        // the first byte is 0.
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    @Test
    public void digestsEqualTheJdkDigests() throws Exception {
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);
        // Factory names on the left, JDK names on the right.
        String[][] pairs = {{"md5", "MD5"}, {"SHA", "SHA-1"}};
        for (String[] pair : pairs) {
            DigestCoder coder = DigestCoderFactory.getDigestCoder(pair[0]);
            byte[] expected = MessageDigest.getInstance(pair[1]).digest(data);

            assertArrayEquals(expected, coder.digest(data));
            // digest(String) must hash the UTF-8 bytes, because expected is built from UTF-8 and
            // TEXT is not ASCII.
            assertArrayEquals(expected, coder.digest(TEXT));
            assertArrayEquals(expected, coder.digest(new ByteArrayInputStream(data)));
            assertEquals(hex(expected), coder.digestHex(TEXT));
            assertEquals(hex(expected), coder.digestHex(new ByteArrayInputStream(data)));
            assertTrue(coder.equalsDigest(expected, coder.digest(data)));
            // One added space must change the digest.
            assertFalse(coder.equalsDigest(expected, coder.digest(TEXT + " ")));
        }
        // Names the factory does not know give null instead of an exception.
        assertNull(DigestCoderFactory.getDigestCoder("SHA-256"));
        assertNull(DigestCoderFactory.getDigestCoder(""));
    }

    @Test
    public void hmacEqualsTheJdkMac() throws Exception {
        byte[] data = TEXT.getBytes(StandardCharsets.UTF_8);
        // null tests HMACCoder's default algorithm, which must equal HmacMD5.
        for (String algorithm : new String[] {null, "HmacSHA256"}) {
            // The key is Base64 text; it is decoded to raw bytes for the JDK Mac.
            String key = HMACCoder.initMacKey(algorithm);
            String jdkAlgorithm = algorithm == null ? "HmacMD5" : algorithm;
            Mac mac = Mac.getInstance(jdkAlgorithm);
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(key), jdkAlgorithm));
            byte[] expected = mac.doFinal(data);

            byte[] actual = HMACCoder.encryptHMAC(data, key, algorithm);
            assertArrayEquals(expected, actual);
            // Two freshly made keys must give different MACs for the same data.
            assertFalse(HMACCoder.equalsDigest(actual, HMACCoder.encryptHMAC(data, HMACCoder.initMacKey(algorithm), algorithm)));
        }
    }
}
