/*
 * Declares hooks for mapping values to field types: a type check, value conversion, a handler that
 * receives a NoSuchFieldException, a per-type handler that may return null, and a final cast.
 */
package com.zaltazo.skilltree.commons.core.utils.bean;

import com.zaltazo.skilltree.annotation.Nullable;

public interface OrmConfig233 {

    boolean isExtraTypeSupport(Class<?> fieldType);

    Object convertValue(Class<?> type, Object value);

    void handleException(NoSuchFieldException noSuchFieldException) throws RuntimeException;

    @Nullable
    Object handleByYourDiyType(Class<?> type, Object value);

    /**
     * 最终判断与返回
     *
     * @param value value
     * @param type  type
     * @return 类型
     */
    Object castValueToClassType(Object value, Class<?> type);

}
