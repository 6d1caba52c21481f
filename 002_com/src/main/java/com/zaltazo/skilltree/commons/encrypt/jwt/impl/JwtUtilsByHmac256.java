/*
 * Issues and checks HMAC-SHA256 tokens of the form header.payload.signature, each part Base64url
 * text without padding. generateJwt serializes a fixed header and a body with issue time, expiry
 * and subject, then signs the first two parts with the shared secret through createSignature.
 * isJwtOk splits the token, recomputes that signature, compares it, and only then reads
 * expireTimeMs through isExpired. parseJwt just splits and decodes the payload. The secret is the
 * only state and is fixed at construction.
 */
package com.zaltazo.skilltree.commons.encrypt.jwt.impl;

import com.zaltazo.skilltree.commons.encrypt.jwt.JwtUtils;
import com.zaltazo.skilltree.commons.encrypt.jwt.dto.JwtBodyDto;
import com.zaltazo.skilltree.commons.encrypt.jwt.dto.JwtHeaderDto;
import com.zaltazo.skilltree.commons.encrypt.jwt.exception.JwtRuntimeException;
import com.zaltazo.skilltree.commons.json.JsonUtils233;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JwtUtilsByHmac256 implements JwtUtils {

    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final String TOKEN_SEPARATOR = ".";
    private static final String ENCODING = StandardCharsets.UTF_8.name();
    /**
     * Reads expireTimeMs from the decoded payload JSON by text match, so no JSON parser is needed;
     * a negative number also matches.
     */
    private static final Pattern EXPIRE_TIME_PATTERN = Pattern.compile("\"expireTimeMs\"\\s*:\\s*(-?\\d+)");

    // Configuration
    private final String secretKey;

    /**
     * @param secretKey secretKey
     */
    public JwtUtilsByHmac256(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * 生成JWT
     */
    @Override
    public String generateJwt(String data, long expireMillisecond) throws JwtRuntimeException {

        StringBuilder jwtBuilder = new StringBuilder();

        // (1) 头部
        String header = encodeBase64Url(JwtHeaderDto.defaultJwtByHs256());
        jwtBuilder.append(header);
        jwtBuilder.append(TOKEN_SEPARATOR);


        // (2) 载荷 (body)
        long nowTimeMs = System.currentTimeMillis();
        // The sum can overflow: a lifetime near Long.MAX_VALUE wraps to a negative expiry that
        // isExpired reports as expired. Example: now 1000 and lifetime 60000 give 61000.
        long expireTimeMs = nowTimeMs + expireMillisecond;
        JwtBodyDto body = JwtBodyDto.builder()
                .currentTimeMs(nowTimeMs)
                .expireTimeMs(expireTimeMs)
                .subject(data)
                .build();
        String bodyJson = JsonUtils233.toJsonString(body);
        String payload = encodeBase64Url(bodyJson);
        jwtBuilder.append(payload);
        jwtBuilder.append(TOKEN_SEPARATOR);

        // (3) signature
        String signature = createSignature(header + TOKEN_SEPARATOR + payload);
        jwtBuilder.append(signature);

        return jwtBuilder.toString();
    }

    /**
     * 验证JWT是否有效
     */
    @Override
    public boolean isJwtOk(String jwt) {
        try {
            // Escaped because split takes a regex; trailing empty parts are dropped, so a token
            // ending in a dot yields two parts and is rejected.
            String[] parts = jwt.split("\\" + TOKEN_SEPARATOR);

            // header.payload.signature
            if (parts.length != 3) {
                return false;
            }

            String header = parts[0];
            String payload = parts[1];
            String receivedSignature = parts[2];
            String computedSignature = createSignature(header + TOKEN_SEPARATOR + payload);

            // A null signature means the MAC could not be computed and counts as invalid; the
            // comparison is on the UTF-8 bytes of both Base64url strings.
            if (computedSignature == null
                    || !MessageDigest.isEqual(receivedSignature.getBytes(StandardCharsets.UTF_8),
                    computedSignature.getBytes(StandardCharsets.UTF_8))) {
                return false;
            }
            // Expiry is read only after the signature matches, so the value comes from a payload
            // signed with this secret.
            return !isExpired(payload);
        } catch (Exception e) {
            // Any failure here, such as a null token or an undecodable payload, surfaces as
            // JwtRuntimeException instead of false.
            throw new JwtRuntimeException(e);
        }
    }

    @Override
    public String parseJwt(String jwt) {
        // Neither signature nor expiry is checked; the payload JSON comes back as stored, and a
        // null token throws unwrapped.
        String[] parts = jwt.split("\\" + TOKEN_SEPARATOR);

        // header.payload.signature
        if (parts.length != 3) {
            return null;
        }

        String payload = parts[1];
        return decodeBase64Url(payload);
    }

    // -----------------private
    private String encodeBase64Url(String input) {
        byte[] encodedBytes = Base64.getUrlEncoder().encode(input.getBytes(StandardCharsets.UTF_8));
        // Trailing '=' padding is stripped to match the unpadded signature part; the URL decoder
        // in decodeBase64Url accepts input without padding.
        return new String(encodedBytes, StandardCharsets.UTF_8).replaceAll("=+$", "");
    }

    private String createSignature(String data) {
        try {
            Mac hmac = Mac.getInstance(HMAC_ALGORITHM);
            // A fresh Mac and key are built on each call, so no Mac object is shared between
            // calls.
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(ENCODING), HMAC_ALGORITHM);
            hmac.init(secretKeySpec);
            byte[] signatureBytes = hmac.doFinal(data.getBytes(ENCODING));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(signatureBytes);
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is printed and reported as null, which isJwtOk treats as a signature
            // mismatch.
            return null;
        }
    }

    private String decodeBase64Url(String input) {
        byte[] decodedBytes = Base64.getUrlDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    private boolean isExpired(String payload) {
        Matcher matcher = EXPIRE_TIME_PATTERN.matcher(decodeBase64Url(payload));
        if (!matcher.find()) {
            // A payload with no expireTimeMs counts as expired, so such a token never validates.
            return true;
        }
        // Strict less-than: with expiry 61000 the token is still valid at time 61000 and expired
        // from 61001.
        return Long.parseLong(matcher.group(1)) < System.currentTimeMillis();
    }
}
