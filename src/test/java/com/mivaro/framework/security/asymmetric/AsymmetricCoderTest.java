package com.mivaro.framework.security.asymmetric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivaro.crypto.rsa.RsaEncryptor;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;

/** RSA and DSA through AsymmetricCoderFactory, and RsaEncryptor against RSA keys made here. */
public class AsymmetricCoderTest {

    private static final byte[] PLAIN = "password123密码".getBytes(StandardCharsets.UTF_8);

    @Test
    public void rsaRoundTripsBothWaysAndSigns() throws Exception {
        AsymmetricCoder rsa = AsymmetricCoderFactory.getAsymmetricCoder("RSA");
        Map<String, Object> keys = rsa.initKey(null);
        String publicKey = rsa.getPublicKey(keys);
        String privateKey = rsa.getPrivateKey(keys);

        assertArrayEquals(PLAIN, rsa.decryptByPrivateKey(rsa.encryptByPublicKey(PLAIN, publicKey), privateKey));
        assertArrayEquals(PLAIN, rsa.decryptByPublicKey(rsa.encryptByPrivateKey(PLAIN, privateKey), publicKey));

        // RsaEncryptor reads the same X.509 key text and pads the same way
        byte[] fromEncryptor = new RsaEncryptor().encrypt(PLAIN, publicKey);
        assertArrayEquals(PLAIN, rsa.decryptByPrivateKey(fromEncryptor, privateKey));

        String sign = rsa.sign(PLAIN, privateKey);
        assertTrue(rsa.verify(PLAIN, sign, publicKey));
        String otherPublicKey = rsa.getPublicKey(rsa.initKey(null));
        assertFalse(rsa.verify(PLAIN, sign, otherPublicKey));
    }

    @Test
    public void rsaSignsWithSha256() throws Exception {
        AsymmetricCoder rsa = AsymmetricCoderFactory.getAsymmetricCoder("RSA");
        Map<String, Object> keys = rsa.initKey(null);
        Signature jdk = Signature.getInstance("SHA256withRSA");
        jdk.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(rsa.getPublicKey(keys)))));
        jdk.update(PLAIN);
        assertTrue(jdk.verify(Base64.getDecoder().decode(rsa.sign(PLAIN, rsa.getPrivateKey(keys)))));
    }

    @Test
    public void dsaSignsButDoesNotEncrypt() throws Exception {
        AsymmetricCoder dsa = AsymmetricCoderFactory.getAsymmetricCoder("DSA");
        Map<String, Object> keys = dsa.initKey(null);
        String sign = dsa.sign(PLAIN, dsa.getPrivateKey(keys));
        assertTrue(dsa.verify(PLAIN, sign, dsa.getPublicKey(keys)));
        assertFalse(dsa.verify("password124密码".getBytes(StandardCharsets.UTF_8), sign, dsa.getPublicKey(keys)));
        try {
            dsa.encryptByPublicKey(PLAIN, dsa.getPublicKey(keys));
            fail("DSA encrypted");
        } catch (NoSuchAlgorithmException expected) {
        }
    }

    @Test
    public void aPublicKeyIsNoPrivateKeyAndDataMustFitTheKey() throws Exception {
        AsymmetricCoder rsa = AsymmetricCoderFactory.getAsymmetricCoder("RSA");
        Map<String, Object> keys = rsa.initKey(null);
        String publicKey = rsa.getPublicKey(keys);
        try {
            rsa.decryptByPrivateKey(rsa.encryptByPublicKey(PLAIN, publicKey), publicKey);
            fail("a public key was read as a private key");
        } catch (InvalidKeySpecException expected) {
        }
        try {
            new RsaEncryptor().encrypt(new byte[246], publicKey); // 2048-bit key: at most 245 bytes
            fail("246 bytes fit one block");
        } catch (javax.crypto.IllegalBlockSizeException expected) {
        }
    }
}
