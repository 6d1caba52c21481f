package com.zaltazo.skilltree.commons.core.utils

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

object LockUtils233 {
    /**
     * 创建读写锁
     *
     * @return ReentrantReadWriteLock
     */
    @JvmStatic
    fun createRwLock(): ReentrantReadWriteLock {
        return ReentrantReadWriteLock()
    }

    /**
     * 创建可重入锁
     *
     * @return ReentrantLock
     */
    @JvmStatic
    fun createReentrantLock(): ReentrantLock {
        return ReentrantLock()
    }

    /**
     * 在锁中执行函数
     *
     * @param lock 可重入锁
     * @param runnable 执行的函数体
     */
    @JvmStatic
    fun runInLock(lock: Lock, runnable: Runnable) {
        // lock() stays outside try so that a failing lock() never reaches unlock() on a lock it
        // does not hold.
        lock.lock()
        try {
            runnable.run()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 在锁中执行函数
     *
     * @param lock 可重入锁
     * @param execute 执行的函数体
     * @param <T> 泛型
     * @return T
     */
    @JvmStatic
    fun <T> runInLock(lock: Lock, execute: () -> T): T {
        lock.lock()
        try {
            return execute()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 在锁中尝试执行函数. if fail, will not execute runnable
     *
     * @param lock 可重入锁
     * @param timeoutMs 超时等待时间
     * @param runnable 执行的函数体
     */
    @JvmStatic
    fun tryRunInLock(lock: Lock, timeoutMs: Long, runnable: Runnable): Boolean {
        // tryLock may throw InterruptedException while waiting. On timeout the runnable is skipped
        // and false is returned.
        if (lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {
            try {
                runnable.run()
                return true
            } finally {
                lock.unlock()
            }

        }
        return false
    }

    /**
     * 在锁中尝试执行函数. if fail, will not execute runnable
     *
     * @param lock 可重入锁
     * @param timeoutMs 超时等待时间
     * @param execute 执行的函数体
     * @param <T> 泛型
     * @return T
     */
    @JvmStatic
    fun <T> tryRunInLock(lock: Lock, timeoutMs: Long, execute: () -> T): T? {
        // null means a timeout, but it also means execute itself returned null; callers cannot
        // tell the two apart.
        if (lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {
            try {
                return execute()
            } finally {
                lock.unlock()
            }
        }
        return null
    }

    /**
     * 等待, 阻塞当前线程, 直至 condition.signal(). 推荐使用 LockSupport. 或者使用线程通知/等待.
     *
     * @param lock      可重入锁
     * @param condition 条件
     */
    @JvmStatic
    fun await(lock: ReentrantLock, condition: Condition) {
        // condition must come from lock, or await throws IllegalMonitorStateException. await
        // releases the lock while waiting and takes it back before returning. A spurious wakeup
        // also returns, because no predicate is checked.
        lock.lock()
        try {
            condition.await()
        } finally {
            lock.unlock()
        }
    }
}
