package com.zaltazo.skilltree.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记: 返回值或参数不会为 null
 */
@Documented
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface NotNull {
}
