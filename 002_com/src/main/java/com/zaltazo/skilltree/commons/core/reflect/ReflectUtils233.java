/*
 * Reflection helpers that find the static fields of an exact type declared on a class and read
 * their values.
 */
package com.zaltazo.skilltree.commons.core.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ReflectUtils233 {

    /**
     * @return owner 中声明类型为 fieldType 的静态字段
     */
    public static List<Field> getStaticFieldsByType(Class<?> owner, Class<?> fieldType) {
        // Only the class's own fields are listed, not inherited ones, and the type must match
        // exactly: a field declared as a subtype or supertype is skipped.
        return Arrays.stream(owner.getDeclaredFields())
                .filter(field -> Modifier.isStatic(field.getModifiers()))
                .filter(field -> field.getType() == fieldType)
                .collect(Collectors.toList());
    }

    /**
     * @return 静态字段的值, 为 null 或不是 type 类型时返回 null
     */
    public static <T> T getStaticFieldValue(Field field, Class<T> type) {
        try {
            // Lets private fields be read. The field must be static, because get(null) on an
            // instance field throws NullPointerException, which is not caught.
            field.setAccessible(true);
            Object value = field.get(null);
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
