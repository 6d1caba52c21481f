/*
 * Each static factory builds a plain RuntimeException rather than this subclass, formatting the
 * message with StringUtils233.format when arguments are given and attaching a cause when one is
 * passed.
 */
package com.zaltazo.skilltree.commons.core.exception;

import com.zaltazo.skilltree.commons.core.utils.StringUtils233;

public class RuntimeLogFormatException extends RuntimeException {

    public static RuntimeException create(String string) {
        return new RuntimeException(string);
    }

    public static RuntimeException create(String string, Object... args) {
        return new RuntimeException(StringUtils233.format(string, args));
    }

    /**
     * Formats the message from args first, then attaches throwable as the cause.
     */
    public static RuntimeException create(Throwable throwable, String string, Object... args) {
        return new RuntimeException(StringUtils233.format(string, args), throwable);
    }

    public static RuntimeException create(String string, Throwable throwable) {
        return new RuntimeException(string, throwable);
    }

}
