/*
 * Runtime-retained annotation for types only, whose one element picks a ProvideType; when the
 * element is left out, it yields SINGLETON.
 */
package com.zaltazo.skilltree.ioc.annotation;

import com.zaltazo.skilltree.ioc.constant.ProvideType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实例化过程
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Provider {

    ProvideType type() default ProvideType.SINGLETON;

}
