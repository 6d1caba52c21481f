/*
 * A fixed-size pool that fills its bounded queue with maxCount objects from creator as soon as it
 * is built. It exposes that queue through objectPoolQueue.
 */
package com.zaltazo.skilltree.commons.objectPool

import com.demo.actor.objectPool.ObjectPoolApi
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

data class ObjectPool233<T>(
    override val uniqueName: String,
    override val maxCount: Int,
    override val creator: () -> T,
    override val destroyer: (T) -> T,
) : ObjectPoolApi<T> {

    // --- 内部实现
    private val isInitFirst = true
    /**
     * ArrayBlockingQueue rejects a capacity below 1, so maxCount must be positive.
     */
    private val objPoolQueue: BlockingQueue<T> = ArrayBlockingQueue<T>(maxCount)

    override val objectPoolQueue: Queue<T>
        get() = objPoolQueue

    init {
        if (isInitFirst) {
            initPool()
        }
    }

    // --- custom init func

    private fun initPool() {
        while (objPoolQueue.size < maxCount) {
            val obj = creator()
            objPoolQueue.offer(obj)
        }
    }

}
