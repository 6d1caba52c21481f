/*
 * Keeps reusable objects in a queue capped at maxCount. getOrCreateOne takes an object from the
 * queue, or calls creator when the queue is empty. recycleObject passes each non-null object
 * through destroyer before offering it back. clear drops the pooled objects without calling
 * destroyer.
 */
package com.demo.actor.objectPool

import java.util.Queue

/**
 *
 * ## 对象池化
 *
 */
interface ObjectPoolApi<T> {

    /**
     * 对象池唯一名称
     */
    val uniqueName: String

    /**
     * 对象池
     */
    val objectPoolQueue: Queue<T>

    /**
     * 对象池最大数量
     */
    val maxCount: Int
    val destroyer: (T) -> T
    val creator: () -> T

    /**
     * 获取或者创建一个对象
     */
    fun getOrCreateOne(): T {
        return if (objectPoolQueue.isNotEmpty()) {
            objectPoolQueue.poll()
        } else {
            this.creator()
        }
    }

    /**
     * 回收一个对象
     */
    fun recycleObject(obj: T?): Boolean {
        if (obj == null) {
            return false
        }
        // With maxCount 2 and two objects already pooled, a third recycled object still goes
        // through destroyer, but it is dropped and the call returns false.
        return if (objectPoolQueue.size < maxCount) {
            destroyer(obj)

            objectPoolQueue.offer(obj)
            true
        } else {
            destroyer(obj)
            false
        }
    }

    /**
     * 清空对象池
     */
    fun clear() {
        this.objectPoolQueue.clear()
    }

    /**
     * 获取当前池子大小
     */
    fun getCurrentCount(): Int = objectPoolQueue.size
}
