package com.zaltazo.skilltree.commons.container.api

/**
 * Every hook has an empty default body, so an implementation overrides only the phases it needs.
 */
interface ContainerLifecycleCallback {

    /**
     * 启动
     */
    fun onStart() {
    }

    /**
     * 容器 init 周期 before
     */
    fun onContainerInitBefore() {
    }


    /**
     * 容器 init 周期 after
     */
    fun onContainerInitAfter() {
    }

    /**
     * 容器 postHandle 周期 before
     */
    fun onContainerPostHandleBefore() {
    }

    /**
     * 容器 postHandle 周期 after
     */
    fun onContainerPostHandleAfter() {
    }

    /**
     * 应用程序准备完毕, 开始进入工作状态。
     */
    fun onAppReady() {
    }

    /**
     * 开始处理停止前的工作
     */
    fun onStopBefore() {
    }

    /**
     * 处理停止后的工作
     */
    fun onStopAfter() {
    }

}
