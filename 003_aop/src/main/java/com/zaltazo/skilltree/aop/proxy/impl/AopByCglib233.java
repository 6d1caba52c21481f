/*
 * Builds CGLIB subclass proxies that send each intercepted call to the original bean through
 * AopByJdk233's helpers, so both proxy kinds share one call flow.
 */
package com.zaltazo.skilltree.aop.proxy.impl;

import com.zaltazo.skilltree.aop.api.AopApi;
import com.zaltazo.skilltree.aop.api.impl.demo.TestAopApi;
import com.zaltazo.skilltree.aop.proxy.Aop;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;

/**
 * CGLIB 子类代理, 调用转给原 bean. The bean's class needs a no-arg constructor and must not be
 * final.
 */
public class AopByCglib233 implements Aop {

    public static final Aop singleton = new AopByCglib233();

    @Override
    public <T> T proxyByApi(T bean, AopApi aopApi) {
        return proxy(bean, (obj, method, args, methodProxy) -> AopByJdk233.invoke(aopApi, method, bean, args));
    }

    @Override
    public <T> T proxyByAnnotation(T bean) {
        if (!AopByJdk233.hasTestAop(bean.getClass())) {
            return bean;
        }
        AopApi testAopApi = new TestAopApi();
        // Here the intercepted method belongs to the bean's class hierarchy, so its TestAop mark
        // is checked directly, and unmarked methods run once with no retry.
        return proxy(bean, (obj, method, args, methodProxy) -> AopByJdk233.isTestAop(method)
                ? AopByJdk233.invoke(testAopApi, method, bean, args)
                : AopByJdk233.invokeWithRetry(method, bean, args, 0));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(T bean, MethodInterceptor interceptor) {
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(bean.getClass());
        enhancer.setCallback(interceptor);
        // create() runs the no-arg constructor for a new subclass instance, but intercepted calls
        // act on bean, not on that instance's fields.
        return (T) enhancer.create();
    }
}
