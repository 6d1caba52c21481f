/*
 * Tests JWT signing with HMAC-SHA256 and RSA through one shared check, and round trips through a
 * XOR encryptor for strings and bytes. The shared check covers a valid token, a swapped payload,
 * another signer's key, an expired token, a missing signature part, and input with no dots.
 */
package com.zaltazo.skilltree.commons.encrypt;

import com.zaltazo.skilltree.commons.encrypt.jwt.JwtUtils;
import com.zaltazo.skilltree.commons.encrypt.jwt.impl.JwtUtilsByHmac256;
import com.zaltazo.skilltree.commons.encrypt.jwt.impl.JwtUtilsByRsa;
import com.zaltazo.skilltree.commons.encrypt.xor.XorEncryptor233;
import org.junit.jupiter.api.Test;

import java.security.KeyPairGenerator;
import java.util.Base64;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EncryptJobsTest {

    /**
     * A token passes until it expires; a payload taken from another token, or another signer, fails.
     */
    private static void assertJwtJob(JwtUtils jwtUtils, JwtUtils otherSigner) {
        String jwt = jwtUtils.generateJwt("user-1", 60_000);
        assertTrue(jwtUtils.isJwtOk(jwt));
        assertTrue(jwtUtils.parseJwt(jwt).contains("\"subject\":\"user-1\""));

        // The first token's header and signature are joined around another token's payload, so the
        // signature no longer matches.
        String[] parts = jwt.split("\\.");
        String otherPayload = jwtUtils.generateJwt("admin", 60_000).split("\\.")[1];
        assertFalse(jwtUtils.isJwtOk(parts[0] + "." + otherPayload + "." + parts[2]));
        assertFalse(otherSigner.isJwtOk(jwt));
        // A negative lifetime makes the token expired as soon as it is created.
        assertFalse(jwtUtils.isJwtOk(jwtUtils.generateJwt("user-1", -1000)));
        assertFalse(jwtUtils.isJwtOk(parts[0] + "." + parts[1]));
        assertNull(jwtUtils.parseJwt("no-dots"));
    }

    @Test
    void hmacJwtIsVerified() {
        assertJwtJob(new JwtUtilsByHmac256("secret"), new JwtUtilsByHmac256("other"));
        // the signature is the raw 32-byte HMAC-SHA256
        String signature = new JwtUtilsByHmac256("secret").generateJwt("user-1", 60_000).split("\\.")[2];
        assertEquals(32, Base64.getUrlDecoder().decode(signature).length);
    }

    @Test
    void rsaJwtIsVerified() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Two separately generated 2048-bit key pairs give a second signer whose key must not
        // verify the first signer's tokens.
        generator.initialize(2048);
        assertJwtJob(new JwtUtilsByRsa(generator.generateKeyPair()), new JwtUtilsByRsa(generator.generateKeyPair()));
    }

    @Test
    void xorRoundTrips() {
        XorEncryptor233 encryptor = new XorEncryptor233("钥匙");
        String encrypted = encryptor.encrypt("hello 你好");
        // The key and the text include characters outside ASCII, and the round trip must keep them
        // intact.
        assertNotEquals("hello 你好", encrypted);
        assertEquals("hello 你好", encryptor.decrypt(encrypted));

        byte[] bytes = encryptor.encryptToBytes("你好世界");
        assertEquals("你好世界", encryptor.decryptFromBytes(bytes));
        // Decrypting null bytes gives null instead of throwing.
        assertNull(encryptor.decryptFromBytes(null));
    }
}
