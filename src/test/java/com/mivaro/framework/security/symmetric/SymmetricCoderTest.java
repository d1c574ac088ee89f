package com.mivaro.framework.security.symmetric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** AES and DES through SymmetricCoderFactory. */
public class SymmetricCoderTest {

    private static final byte[] PLAIN = "订单 20240101 已支付".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptsSoThatTheJdkAndTheCoderDecrypt() throws Exception {
        for (String algorithm : new String[] {"AES", "DES"}) {
            SymmetricCoder coder = SymmetricCoderFactory.getSymmetricCoder(algorithm);
            String key = coder.initKey(null);

            byte[] cipherText = coder.encrypt(PLAIN, key);
            // The cipher text must differ from the plain text.
            assertFalse(Arrays.equals(PLAIN, cipherText));
            assertArrayEquals(PLAIN, coder.decrypt(cipherText, key));

            // getInstance with the bare name uses the provider's default mode and padding, so the
            // coder must encrypt with those same defaults.
            Cipher jdk = Cipher.getInstance(algorithm);
            jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), algorithm));
            assertArrayEquals(algorithm, PLAIN, jdk.doFinal(cipherText));
        }
    }

    @Test
    public void aKeyOfTheWrongSizeIsRefused() throws Exception {
        SymmetricCoder aes = SymmetricCoderFactory.getSymmetricCoder("AES");
        byte[] cipherText = aes.encrypt(PLAIN, aes.initKey(null));
        // Five bytes fit neither AES's 16, 24 or 32 bytes nor DES's 8.
        String fiveBytes = Base64.getEncoder().encodeToString(new byte[5]);
        try {
            aes.decrypt(cipherText, fiveBytes);
            fail("a 5-byte AES key was accepted");
        } catch (InvalidKeyException expected) {
        }
        try {
            SymmetricCoderFactory.getSymmetricCoder("DES").encrypt(PLAIN, fiveBytes);
            fail("a 5-byte DES key was accepted");
        } catch (InvalidKeyException expected) {
        }
        // Only the names the factory knows are supported; 3DES gives null.
        assertNull(SymmetricCoderFactory.getSymmetricCoder("3DES"));
    }
}
