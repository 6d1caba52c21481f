/*
 * Signs and verifies UTF-8 text with SHA256withRSA, carrying the signature as standard Base64. A
 * new Signature is made per call, so calls share no state. The verifier must pass exactly the same
 * string that was signed.
 */
package com.zaltazo.skilltree.commons.encrypt.rsa;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

/**
 * RSA 签名 (SHA256withRSA)
 */
public class RsaSignatureUtils {

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * @return Base64 签名 (不含 '.')
     */
    public static String signDataToBase64(String data, RSAPrivateKey privateKey) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        // The UTF-8 bytes are what get signed, so any change in the text, even in whitespace,
        // makes verification fail.
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static boolean isSignOk(String data, String signBase64, RSAPublicKey publicKey) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // A wrong signature returns false, but malformed Base64 throws IllegalArgumentException
        // instead of returning false.
        return signature.verify(Base64.getDecoder().decode(signBase64));
    }
}
