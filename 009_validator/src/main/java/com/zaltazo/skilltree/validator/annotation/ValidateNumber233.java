package com.zaltazo.skilltree.validator.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 验证 整形数字
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateNumber233 {

    // 详细说明
    String tips() default "";

    // 是否一定为正
    boolean isMustPositive() default false;
    // 是否一定为负
    boolean isMustNegative() default false;

    // 最小值
    int min();

    // 最大值
    int max();

    // 排除值
    int[] excludeNumber() default {};
}
