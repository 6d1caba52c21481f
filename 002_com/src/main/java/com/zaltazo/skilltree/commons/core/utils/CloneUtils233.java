/*
 * Makes a deep copy by writing the object with Java serialization into a byte array and reading it
 * back. Transient fields come back with default values. Any failure, including a reachable object
 * that is not serializable, is rethrown as a RuntimeException.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CloneUtils233 {

    /**
     * 通过 Java 序列化深拷贝, obj 及其引用的对象都必须 Serializable
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneDeep(T obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed, which flushes its buffer, before the bytes are read; otherwise
            // the copy could be cut short.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(obj);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (Exception e) {
            throw new RuntimeException("clone deep error", e);
        }
    }
}
