package com.zaltazo.skilltree.aop.api;

import java.lang.reflect.Method;

/**
 * Only preHandle, tryEatException and postHandle must be implemented; init and finish default to
 * doing nothing.
 */
public interface AopApi {

    // ======  init & finish  ======
    default void init() { // 初始化
    }

    default void finish() { // 结束
    }


    // ======  normal  ======
    void preHandle(Method method, Object bean, Object[] args); // 前置处理, 方法, bean, 参数

    default int retryCountOnError() { // 如果发生异常重试次数, 默认不重试
        return 0;
    }

    boolean tryEatException(Exception e); // 尝试吞掉已知异常, true代表吞

    void postHandle(Method method, Object bean, Object[] args); // 后置处理, 方法, bean, 参数

}
