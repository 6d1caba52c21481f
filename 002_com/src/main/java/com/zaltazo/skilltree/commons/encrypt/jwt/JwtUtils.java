/*
 * Contract for token helpers: build a token from a string and a lifetime in milliseconds, check
 * it, and read its data back.
 */
package com.zaltazo.skilltree.commons.encrypt.jwt;

import com.zaltazo.skilltree.commons.encrypt.jwt.exception.JwtRuntimeException;

public interface JwtUtils {

    String generateJwt(String data, long expireMillisecond) throws JwtRuntimeException;

    boolean isJwtOk(String jwt) throws JwtRuntimeException;

    String parseJwt(String jwt) throws JwtRuntimeException;
}
