/*
 * Demo aspect attached to TestAop-marked methods; because tryEatException returns false, every
 * failure propagates and postHandle runs only after a successful call.
 */
package com.zaltazo.skilltree.aop.api.impl.demo;

import com.zaltazo.skilltree.aop.api.AopApi;

import java.lang.reflect.Method;

/**
 * @TestAop 使用的示例切面: 方法调用前后各打印一行
 */
public class TestAopApi implements AopApi {

    @Override
    public void preHandle(Method method, Object bean, Object[] args) {
        System.out.println("[TestAop] before " + method.getName());
    }

    @Override
    public boolean tryEatException(Exception e) {
        return false;
    }

    @Override
    public void postHandle(Method method, Object bean, Object[] args) {
        System.out.println("[TestAop] after " + method.getName());
    }
}
