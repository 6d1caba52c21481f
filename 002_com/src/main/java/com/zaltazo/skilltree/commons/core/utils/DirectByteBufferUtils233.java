package com.zaltazo.skilltree.commons.core.utils;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 获取到 DirectByteBuffer 的地址
 */
public class DirectByteBufferUtils233 {

    /**
     * Stays null whenever reflective access fails. getAddress checks this before any read.
     */
    private static Field ADDRESS_FIELD = null;

    static {
        // Try to ensure the internal address field is accessible to get the native address.
        // If this is not permitted by the JDK / JVM options, fall back to a safer behavior.
        try {
            // Use getDeclaredField directly and handle inaccessible-object errors
            Field f = Buffer.class.getDeclaredField("address");
            // Has its own try so the field is published only after setAccessible succeeds.
            try {
                f.setAccessible(true);
                // Only reached when setAccessible succeeded
                ADDRESS_FIELD = f;
            } catch (Throwable t) {
                // setAccessible may throw InaccessibleObjectException on newer JDKs (JPMS).
                // Treat as inaccessible and keep ADDRESS_FIELD null.
            }
        } catch (NoSuchFieldException ignored) {
            // field not present on this JVM - leave ADDRESS_FIELD null
        } catch (Throwable ignored) {
            // catch any Throwable (including JDK reflection-related errors) and leave ADDRESS_FIELD null
        }
    }

    /**
     * Try to obtain the native address (off-heap) of a DirectByteBuffer.
     * If reflective access is not available on the current JDK/JVM, this will throw
     * an UnsupportedOperationException with instructions to run with --add-opens
     * or to avoid calling this API.
     */
    public static long getAddress(ByteBuffer buffer) {
        if (ADDRESS_FIELD == null) {
            throw new UnsupportedOperationException(
                    "DirectByteBuffer address field is not accessible on this JDK. " +
                            "Run with JVM option --add-opens java.base/java.nio=ALL-UNNAMED or avoid calling getAddress()."
            );
        }
        try {
            // Reads Buffer.address. Only direct buffers, such as those from create, are backed by
            // native memory.
            return ADDRESS_FIELD.getLong(buffer);
        } catch (IllegalAccessException e) {
            // Access was already granted in the static block, so this is unexpected and is wrapped
            // unchecked.
            throw new RuntimeException("Failed to get address of DirectByteBuffer", e);
        }
    }

    /**
     * Direct allocation gives a buffer whose address getAddress can read.
     */
    public static ByteBuffer create(int capacity) {
        return ByteBuffer.allocateDirect(capacity);
    }
}
