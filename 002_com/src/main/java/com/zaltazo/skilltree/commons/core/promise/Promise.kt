/*
 * Runs a stored task on an executor, passes a non-null result to a success handler and any
 * Throwable to an error handler, then starts a linked follow-up promise on the same executor. The
 * builder methods replace one setting each and return the same instance, so calls chain. Because
 * next returns the linked promise, a chain is built front to back and only its first promise needs
 * start. awaitAll starts a list of promises on its own pool and blocks until they finish or the
 * timeout passes.
 */
package com.zaltazo.skilltree.commons.core.promise

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * ## What?
 * Promise 类，用于表示一个异步操作的结果和状态。
 * ## How?
 * 在线程池里面进行异步执行 task，默认使用 cachedThreadPool
 */
class Promise<T> private constructor() {

    private var executeCallback: (() -> T)? = null
    private var successCallback: (T) -> Unit = {}
    private var errorCallback: (Throwable) -> Unit = {}
    /**
     * The follow-up starts only after this promise's success handler returns without throwing.
     */
    private var nextPromise: Promise<*>? = null

    private constructor(execute: () -> T) : this() {
        this.executeCallback = execute
    }

    fun execute(execute: () -> T): Promise<T> {
        this.executeCallback = execute
        return this
    }

    fun onSuccess(onSuccess: (T) -> Unit): Promise<T> {
        this.successCallback = onSuccess
        return this
    }

    fun onError(onError: (Throwable) -> Unit): Promise<T> {
        this.errorCallback = onError
        return this
    }

    /**
     * Returns the argument rather than this, so later onSuccess or onError calls configure the
     * linked promise.
     */
    fun <R> next(nextPromise: Promise<R>): Promise<R> {
        this.nextPromise = nextPromise
        return nextPromise
    }

    /**
     * Returns null when no executor is given; the Future tracks only this promise's task and
     * handlers, since the follow-up is submitted as a separate task.
     */
    fun start(threadPool: ExecutorService? = defaultThreadPool): Future<*>? {
        return threadPool?.submit {
            try {
                // A null result, or no task at all, skips both the success handler and the
                // follow-up.
                executeCallback?.invoke()?.let { result ->
                    successCallback.invoke(result)
                    nextPromise?.start(threadPool)
                }
            } catch (throwable: Throwable) {
                // Throwables from the success handler land here too, so that promise's follow-up
                // never starts.
                errorCallback.invoke(throwable)
            }
        }
    }

    companion object {
        @JvmStatic
        private val defaultThreadPool: ExecutorService = Executors.newCachedThreadPool()

        @JvmStatic
        fun create(): Promise<Unit> = create { }

        @JvmStatic
        fun <T> create(execute: () -> T): Promise<T> = Promise(execute)

        /**
         * ## What?
         * 静态方法，用于等待多个 Promise 完成，包括成功和失败。
         * ## How?
         * 使用固定大小的线程池来启动和等待多个 Promise 的完成。
         * @param timeout 超时时间
         * @param unit 超时时间单位
         * @param promises 要等待的 Promise 列表
         */
        @JvmStatic
        fun awaitAll(promises: List<Promise<*>>, timeout: Long = 0L, unit: TimeUnit = TimeUnit.MILLISECONDS) {
            // One thread per promise, so each starts at once without waiting for a free thread.
            val executor = Executors.newFixedThreadPool(promises.size)
            try {
                // Every promise is submitted before shutdown, which only stops new submissions.
                val tasks = promises.map { promise -> promise.start(executor)!! }
                executor.shutdown()

                if (!executor.awaitTermination(timeout, unit)) {
                    tasks.forEach { it.cancel(true) }
                    throw TimeoutException("Timeout reached while waiting for Promises to complete.")
                }
            } catch (e: InterruptedException) {
                throw RuntimeException(e)
            } finally {
                // Interrupts anything still running, whether the wait ended normally, by timeout
                // or by an exception.
                executor.shutdownNow()
            }
        }
    }
}
