/*
 * Tells whether clazz is a class, not an interface, that is assignable to interfaceClass.
 */
package com.zaltazo.skilltree.commons.core.utils;

public class ClassUtils233 {

    /**
     * @return clazz 不是接口, 且实现了 interfaceClass
     */
    public static boolean isImplement(Class<?> clazz, Class<?> interfaceClass) {
        return !clazz.isInterface() && interfaceClass.isAssignableFrom(clazz);
    }
}
