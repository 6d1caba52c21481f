/*
 * Returns value unless it is null, then defaultValue, which may itself be null.
 */
package com.zaltazo.skilltree.commons.core.utils;

public class ObjectUtils233 {

    public static <T> T getOrDefault(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }
}
