/*
 * Checks that a queue of capacity 2 makes a third enqueue wait until a dequeue frees a slot, and
 * that first-in first-out order holds.
 */
package com.zaltazo.skilltree.commons.core.mq

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class MessageQueueWithNoLockSyncTest {

    @Test
    fun boundedQueueBlocksProducerUntilConsumed() {
        val queue = MessageQueueWithNoLockSync<String>(2)
        queue.enqueue("a")
        queue.enqueue("b")
        val third = CompletableFuture.supplyAsync { queue.enqueue("c") }
        // After the pause, the async producer must still be waiting while the size stays 2.
        Thread.sleep(200)
        assertEquals(false, third.isDone)
        assertEquals(2, queue.size())

        assertEquals("a", queue.dequeue())
        assertEquals(true, third.get(2, TimeUnit.SECONDS))
        assertEquals("b", queue.dequeue())
        assertEquals("c", queue.dequeue())
        assertEquals(0, queue.size())
    }
}
