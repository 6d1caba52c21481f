/*
 * Checks NotBlankValidator against a real ValidateNotBlank233 instance read from this class's own
 * field: what it accepts, what it rejects and the reason text it builds.
 */
package com.zaltazo.skilltree.validator;

import com.zaltazo.skilltree.validator.annotation.ValidateNotBlank233;
import com.zaltazo.skilltree.validator.impl.NotBlankValidator;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NotBlankValidatorTest {

    @ValidateNotBlank233(tips = "name is required")
    private String name;

    @Test
    void blankValuesFailWithAReason() throws Exception {
        // Reflection supplies a real annotation instance, with its tips value, from the field
        // above.
        ValidateNotBlank233 annotation = NotBlankValidatorTest.class.getDeclaredField("name").getAnnotation(ValidateNotBlank233.class);
        NotBlankValidator validator = new NotBlankValidator();

        assertEquals(ValidateNotBlank233.class, validator.getAnnotationType());
        assertTrue(validator.validateOk(annotation, "bob"));
        // Whitespace-only text counts as blank, and null fails as well.
        assertFalse(validator.validateOk(annotation, " \t"));
        assertFalse(validator.validateOk(annotation, null));
        // The reason reads "tips = <tips>. field = <name>. value is <value>", so a single-space
        // value leaves two spaces at the end.
        assertEquals("tips = name is required. field = name. value is  ", validator.getReason(annotation, "name", " "));
    }
}
