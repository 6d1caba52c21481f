/*
 * Builds JDK dynamic proxies and holds the call flow that both proxy kinds share. invoke wraps the
 * bean call in an AopApi's init, pre, post and finish steps, and invokeWithRetry calls the bean
 * again on failure. hasTestAop decides whether proxyByAnnotation wraps a bean at all, and
 * isTestAop decides per call whether TestAopApi runs or the method is called straight through.
 */
package com.zaltazo.skilltree.aop.proxy.impl;

import com.zaltazo.skilltree.aop.api.AopApi;
import com.zaltazo.skilltree.aop.api.impl.demo.TestAop;
import com.zaltazo.skilltree.aop.api.impl.demo.TestAopApi;
import com.zaltazo.skilltree.aop.proxy.Aop;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * JDK 动态代理, 只能代理 bean 实现的接口. The call flow here is shared with AopByCglib233.
 */
public class AopByJdk233 implements Aop {

    public static final Aop singleton = new AopByJdk233();

    @Override
    public <T> T proxyByApi(T bean, AopApi aopApi) {
        return proxy(bean, (proxy, method, args) -> invoke(aopApi, method, bean, args));
    }

    @Override
    public <T> T proxyByAnnotation(T bean) {
        if (!hasTestAop(bean.getClass())) {
            return bean;
        }
        AopApi testAopApi = new TestAopApi();
        return proxy(bean, (proxy, method, args) -> {
            // The proxy receives the interface method, which carries no annotations from the
            // implementation, so the method with the same signature is looked up on the bean's
            // class to read its TestAop mark.
            Method beanMethod = bean.getClass().getMethod(method.getName(), method.getParameterTypes());
            if (isTestAop(beanMethod)) {
                return invoke(testAopApi, method, bean, args);
            }
            // A retry count of 0 means a single attempt.
            return invokeWithRetry(method, bean, args, 0);
        });
    }

    /**
     * The proxy implements every interface of the bean's class and its superclasses.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(T bean, InvocationHandler handler) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // getInterfaces lists only the interfaces a class declares itself, so superclasses are
        // walked too, and the set drops repeats, which Proxy would reject.
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            interfaces.addAll(Arrays.asList(c.getInterfaces()));
        }
        return (T) Proxy.newProxyInstance(bean.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), handler);
    }

    /**
     * init, preHandle, 方法 (失败时重试 retryCountOnError 次), postHandle, finish.
     * 异常被 tryEatException 吞掉时返回 null 或 0, 否则原样抛出.
     */
    static Object invoke(AopApi aopApi, Method method, Object bean, Object[] args) throws Throwable {
        aopApi.init();
        try {
            aopApi.preHandle(method, bean, args);
            // The retry count is read once for each call; any exception the bean still throws
            // after the retries skips postHandle.
            Object result = invokeWithRetry(method, bean, args, aopApi.retryCountOnError());
            aopApi.postHandle(method, bean, args);
            return result;
        } catch (Exception e) {
            if (aopApi.tryEatException(e)) {
                Class<?> returnType = method.getReturnType();
                // For an eaten exception, a primitive return type gets its zero value from a
                // one-element array, for example 0 for int or false for boolean; void and
                // reference types get null.
                return returnType.isPrimitive() && returnType != void.class
                        ? Array.get(Array.newInstance(returnType, 1), 0)
                        : null;
            }
            // Rethrown unchanged; finish in finally runs on both paths.
            throw e;
        } finally {
            aopApi.finish();
        }
    }

    static Object invokeWithRetry(Method method, Object bean, Object[] args, int retryCount) throws Throwable {
        // The bean's class or interface may be package-private.
        method.setAccessible(true);
        // Only exceptions thrown by the bean, which arrive as InvocationTargetException, are
        // retried. With retryCount 2, attempts 0 and 1 are swallowed and attempt 2 throws, so
        // there are three tries in all.
        for (int i = 0; ; i++) {
            try {
                return method.invoke(bean, args);
            } catch (InvocationTargetException e) {
                if (i >= retryCount) {
                    // Unwrapped so the caller sees the bean's own exception type and message.
                    throw e.getCause();
                }
            }
        }
    }

    /**
     * 类或其任一方法标记了 @TestAop
     */
    static boolean hasTestAop(Class<?> beanClass) {
        // getMethods covers public methods, inherited ones included, so a mark on any of them
        // makes the bean proxied.
        return beanClass.isAnnotationPresent(TestAop.class)
                || Arrays.stream(beanClass.getMethods()).anyMatch(m -> m.isAnnotationPresent(TestAop.class));
    }

    /**
     * 方法标记了 @TestAop, 或声明它的类标记了 @TestAop
     */
    static boolean isTestAop(Method beanMethod) {
        // Uses the declaring class, so a class-level mark counts only for methods that the marked
        // class itself declares.
        return beanMethod.isAnnotationPresent(TestAop.class)
                || beanMethod.getDeclaringClass().isAnnotationPresent(TestAop.class);
    }
}
