/*
 * Contract pairing a field annotation with a check: validateOk tests a value, and getReason
 * describes a failure.
 */
package com.zaltazo.skilltree.validator;

import java.lang.annotation.Annotation;

/**
 * @param <ANNOTATION> 验证注解
 * @param <FIELD_VALUE_TYPE> 字段值
 */
public interface ValidateApi<ANNOTATION extends Annotation, FIELD_VALUE_TYPE> {
    /**
     * Tells callers which annotation type this checker handles.
     */
    Class<? extends ANNOTATION> getAnnotationType();

    boolean validateOk(ANNOTATION annotation, FIELD_VALUE_TYPE fieldValue);

    String getReason(ANNOTATION annotation, String fieldName, FIELD_VALUE_TYPE fieldValue);

}
