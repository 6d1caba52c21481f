/*
 * Unchecked wrapper that carries a caught exception out of token methods.
 */
package com.zaltazo.skilltree.commons.encrypt.jwt.exception;

public class JwtRuntimeException extends RuntimeException {

    public JwtRuntimeException(Exception e) {
        super(e);
    }
}
