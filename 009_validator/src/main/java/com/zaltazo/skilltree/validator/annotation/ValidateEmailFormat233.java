package com.zaltazo.skilltree.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 验证邮箱
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateEmailFormat233 {

    // 详细说明
    String tips() default "";

    // e.g. 233@233.com. then email prefix length is 3
    int emailPrefixLength() default 20;

    // e.g. 233@233.com. then email suffix is '@233.com'
    String[] emailSuffix() default "@mail.example";

}
