/*
 * Runtime-retained marker annotation with no elements, placeable on methods and types so
 * reflection can find it while running.
 */
package com.zaltazo.skilltree.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
        {
                ElementType.METHOD,
                ElementType.TYPE,
        }
)
@Retention(RetentionPolicy.RUNTIME)
public @interface IocPostInit {

}
