package com.zaltazo.skilltree.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记: 非线程安全, 同一时刻只能由一个线程调用
 */
@Documented
@Target(ElementType.TYPE)
public @interface NotThreadSafe {
}
