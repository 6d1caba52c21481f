/*
 * Builds MethodHandle objects for instance methods, static methods and Method objects, using this
 * class's own Lookup, so access checks are made against this class.
 */
package com.zaltazo.skilltree.commons.core.utils;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

public class MethodHandlerUtils233 {

    /**
     * Finds a virtual method whose return and parameter types match exactly; the handle's type has
     * the receiver class prepended, e.g. (String)int becomes (clazz,String)int.
     */
    public static MethodHandle getMethodHandle(Class<?> clazz, Class<?> returnClass, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, IllegalAccessException {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        MethodType methodType = MethodType.methodType(returnClass, parameterTypes);
        // The handle takes the receiver first, so it is not cast to methodType.
        return lookup.findVirtual(clazz, methodName, methodType);
    }

    public static MethodHandle getStaticMethodHandle(Class<?> clazz, Class<?> returnClass, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, IllegalAccessException {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        MethodType methodType = MethodType.methodType(returnClass, parameterTypes);
        // Static handles take no receiver, so their type is exactly methodType.
        return lookup.findStatic(clazz, methodName, methodType).asType(methodType);
    }

    /**
     * Setting the accessible flag first lets unreflect return a handle for a private method, and
     * the handle then skips access checks.
     */
    public static MethodHandle getMethodHandle(Method method) throws IllegalAccessException {
        method.setAccessible(true); // 允许访问私有方法
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        return lookup.unreflect(method);
    }

}
