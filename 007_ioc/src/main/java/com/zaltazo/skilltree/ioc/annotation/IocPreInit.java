/*
 * Runtime-retained marker with no elements, allowed on methods and types; unlike Inject, it cannot
 * be put on fields.
 */
package com.zaltazo.skilltree.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 初始化前调用
 */
@Target(
        {
                ElementType.METHOD,
                ElementType.TYPE,
        }
)
@Retention(RetentionPolicy.RUNTIME)
public @interface IocPreInit {
}
