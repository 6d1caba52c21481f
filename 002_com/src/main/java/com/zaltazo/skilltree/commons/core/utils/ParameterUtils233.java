/*
 * Reads the annotations and types of a method's parameters by index, treating an out-of-range
 * index as no parameter instead of throwing.
 */
package com.zaltazo.skilltree.commons.core.utils;

import com.zaltazo.skilltree.annotation.NotNull;
import com.zaltazo.skilltree.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ParameterUtils233 {

    /**
     * Returns a new list of the annotations on the parameter at the index, or ListUtils233.empty()
     * when the index is negative or not below the parameter count.
     */
    @NotNull
    public static List<Annotation> getParameterAnnotations(Method method, int parameterIndex) {
        Parameter[] parameters = method.getParameters();
        if (parameterIndex >= 0 && parameterIndex < parameters.length) {
            Parameter parameter = parameters[parameterIndex];
            return Arrays.stream(parameter.getAnnotations())
                    .collect(Collectors.toList());
        }
        return ListUtils233.empty();
    }

    /**
     * Returns the declared type of the parameter at the index, or null when it is out of range;
     * e.g. index 2 of a two-parameter method gives null.
     */
    @Nullable
    public static Class<?> getParameterType(Method method, int parameterIndex) {
        Parameter[] parameters = method.getParameters();
        if (parameterIndex >= 0 && parameterIndex < parameters.length) {
            return parameters[parameterIndex].getType();
        }
        return null;
    }

    public static Class<?> getParameterType(@NotNull Parameter parameter) {
        return parameter.getType();
    }

}
