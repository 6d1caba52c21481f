/*
 * Declares two ways to wrap a bean: with a given AopApi, or without one.
 */
package com.zaltazo.skilltree.aop.proxy;

import com.zaltazo.skilltree.aop.api.AopApi;

public interface Aop {

    <T> T proxyByApi(T bean, AopApi aopApi);


    <T> T proxyByAnnotation(T bean);
}
