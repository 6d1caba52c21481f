/*
 * Declares a container that is started and stopped, hands out beans by their class and accepts
 * lifecycle callbacks.
 */
package com.zaltazo.skilltree.commons.container

import com.zaltazo.skilltree.commons.container.api.ContainerLifecycleCallback

interface ContainerApi {

    /**
     * 容器开始运行
     */
    fun start()

    /**
     * 容器进入停止流程
     */
    fun stop()

    /**
     * 获取一个 Bean
     */
    fun <T> getBean(beanType: Class<T>): T

    /**
     * 注册生命周期回调
     */
    fun addLifecycleCallback(callback: ContainerLifecycleCallback)

}
