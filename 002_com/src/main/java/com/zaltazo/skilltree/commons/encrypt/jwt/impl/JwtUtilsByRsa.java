/*
 * Issues and checks RSA-signed tokens in the same header.payload.signature layout, with the key
 * pair fixed at construction. The signed text is the encoded header and payload joined by a hyphen
 * rather than the dot used in the token, and signing and verifying go through RsaSignatureUtils
 * with the private and public key respectively. isJwtOk needs a matching signature and a present,
 * unexpired expireTimeMs; parseJwt decodes the payload with neither check.
 */
package com.zaltazo.skilltree.commons.encrypt.jwt.impl;

import com.zaltazo.skilltree.commons.encrypt.jwt.JwtUtils;
import com.zaltazo.skilltree.commons.encrypt.jwt.dto.JwtBodyDto;
import com.zaltazo.skilltree.commons.encrypt.jwt.dto.JwtHeaderDto;
import com.zaltazo.skilltree.commons.encrypt.jwt.exception.JwtRuntimeException;
import com.zaltazo.skilltree.commons.encrypt.rsa.RsaSignatureUtils;
import com.zaltazo.skilltree.commons.json.JsonUtils233;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JwtUtilsByRsa implements JwtUtils {

    private static final String TOKEN_SEPARATOR = ".";
    /**
     * Joiner for the signed text; signData and verifyJwtSignature must use the same one or
     * existing tokens stop verifying.
     */
    public static final String JOINER_SIGNATURE = "-";
    private static final Pattern EXPIRE_TIME_PATTERN = Pattern.compile("\"expireTimeMs\"\\s*:\\s*(-?\\d+)");

    private final RSAPrivateKey privateKey;
    private final RSAPublicKey publicKey;

    public JwtUtilsByRsa(KeyPair keyPair) {
        // These casts throw ClassCastException if the pair is not RSA.
        this.privateKey = (RSAPrivateKey) keyPair.getPrivate();
        this.publicKey = (RSAPublicKey) keyPair.getPublic();
    }

    @Override
    public String generateJwt(String data, long expireMillisecond) throws JwtRuntimeException {
        StringBuilder jwtBuilder = new StringBuilder();

        // 1 头部
        String header = encodeBase64Url(JwtHeaderDto.defaultJwtByRs256());
        jwtBuilder.append(header).append(TOKEN_SEPARATOR);

        // 2 载荷 (body)
        long nowTimeMs = System.currentTimeMillis();
        // Same overflow rule as the HMAC class: a huge lifetime wraps negative and the token is
        // born expired.
        long expireTimeMs = nowTimeMs + expireMillisecond;
        JwtBodyDto body = JwtBodyDto.builder()
                .currentTimeMs(nowTimeMs)
                .expireTimeMs(expireTimeMs)
                .subject(data)
                .build();
        String bodyJson = JsonUtils233.toJsonString(body);
        String payload = encodeBase64Url(bodyJson);
        jwtBuilder.append(payload).append(TOKEN_SEPARATOR);

        // 3 signature
        String signature = null;
        try {
            signature = signData(header, payload);
        } catch (Exception e) {
            // Signing failures are wrapped so the method throws only the unchecked
            // JwtRuntimeException.
            throw new JwtRuntimeException(e);
        }
        jwtBuilder.append(signature);

        return jwtBuilder.toString();
    }

    @Override
    public boolean isJwtOk(String jwt) throws JwtRuntimeException {
        // Split runs outside the try, so a null token throws NullPointerException unwrapped while
        // later failures are wrapped.
        String[] parts = jwt.split("\\" + TOKEN_SEPARATOR);

        if (parts.length != 3) {
            return false;
        }
        try {
            // Short-circuit: expiry is read only when the signature verifies.
            return verifyJwtSignature(jwt) && !isExpired(parts[1]);
        } catch (Exception e) {
            throw new JwtRuntimeException(e);
        }
    }

    @Override
    public String parseJwt(String jwt) throws JwtRuntimeException {
        // 可以在此处验证JWT，但在这里我们直接解析
        String[] parts = jwt.split("\\" + TOKEN_SEPARATOR);
        if (parts.length != 3) {
            return null;
        }

        String payload = parts[1];
        return decodeBase64Url(payload);
    }

    // --- private methods ---

    private String encodeBase64Url(String input) {
        byte[] encodedBytes = Base64.getUrlEncoder().encode(input.getBytes(StandardCharsets.UTF_8));
        // Removes '=' padding; decodeBase64Url's URL decoder accepts the unpadded form.
        return new String(encodedBytes, StandardCharsets.UTF_8).replaceAll("=+$", "");
    }

    private String decodeBase64Url(String input) {
        byte[] decodedBytes = Base64.getUrlDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    private boolean isExpired(String payload) {
        Matcher matcher = EXPIRE_TIME_PATTERN.matcher(decodeBase64Url(payload));
        if (!matcher.find()) {
            // Missing expireTimeMs counts as expired.
            return true;
        }
        // Expiry 61000 is still valid at 61000 and expired from 61001.
        return Long.parseLong(matcher.group(1)) < System.currentTimeMillis();
    }

    // 签名数据
    private String signData(String header, String payload) throws Exception {
        // For header h and payload p the signed text is h-p, while the token itself carries h.p.
        String headerAndPayload = String.join(JOINER_SIGNATURE, header, payload);

        return RsaSignatureUtils.signDataToBase64(headerAndPayload, privateKey);
    }

    // 验证签名
    public boolean verifyJwtSignature(String jwt) throws Exception {
        // 分割 JWT 以获取各自的字段
        String[] parts = jwt.split("\\" + TOKEN_SEPARATOR);
        // Repeats the part check because this public method can be called directly with any
        // string.
        if (parts.length != 3) {
            return false;
        }
        String header = parts[0];
        String payload = parts[1];
        String signStr = parts[2];

        // 通过 Jwt 的 header.payload 拼接成完整信息, 私钥对这些信息去加密得到签名字符串
        String headerAndPayload = String.join(JOINER_SIGNATURE, header, payload);

        // signStr is the Base64 text that signDataToBase64 produced and generateJwt appended as
        // the third part.
        return RsaSignatureUtils.isSignOk(headerAndPayload, signStr, publicKey);
    }
}
