/*
 * Marker annotation with no elements, retained at runtime so reflection can find it on classes or
 * methods.
 */
package com.zaltazo.skilltree.aop.api.impl.demo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE, ElementType.METHOD})
public @interface TestAop {

}
