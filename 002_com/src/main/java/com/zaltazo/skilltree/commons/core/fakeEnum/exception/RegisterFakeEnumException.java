/*
 * Gives the inherited create factories a registration-specific name to call through.
 */
package com.zaltazo.skilltree.commons.core.fakeEnum.exception;

import com.zaltazo.skilltree.commons.core.exception.RuntimeLogFormatException;

public class RegisterFakeEnumException extends RuntimeLogFormatException {
}
