/*
 * Closes a Closeable, ignoring null and swallowing any Exception from close, so cleanup code can
 * call it without its own try block.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.io.Closeable;

public class CloseableUtils233 {

    /**
     * 静默关闭, null 直接忽略
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
