/*
 * Checks that a String field annotated with ValidateNotBlank233 is not blank, handing both the
 * test and the message formatting to StringUtils233.
 */
package com.zaltazo.skilltree.validator.impl;

import com.zaltazo.skilltree.commons.core.utils.StringUtils233;
import com.zaltazo.skilltree.validator.ValidateApi;
import com.zaltazo.skilltree.validator.annotation.ValidateNotBlank233;

public class NotBlankValidator implements ValidateApi<ValidateNotBlank233, String> {

    @Override
    public Class<? extends ValidateNotBlank233> getAnnotationType() {
        return ValidateNotBlank233.class;
    }

    @Override
    public boolean validateOk(ValidateNotBlank233 annotation, String fieldValue) {
        // Whatever StringUtils233.isNotBlank treats as blank fails here.
        return StringUtils233.isNotBlank(fieldValue);
    }

    @Override
    public String getReason(ValidateNotBlank233 annotation, String fieldName, String fieldValue) {
        // Fills the three {} placeholders in order with the annotation tips, the field name and
        // the raw value.
        return StringUtils233.format("tips = {}. field = {}. value is {}", annotation.tips(), fieldName, fieldValue);
    }
}
