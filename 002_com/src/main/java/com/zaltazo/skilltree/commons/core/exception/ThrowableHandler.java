/*
 * Callback that takes a Throwable to deal with and returns nothing.
 */
package com.zaltazo.skilltree.commons.core.exception;

@FunctionalInterface
public interface ThrowableHandler {

    void handle(Throwable throwable);
}
