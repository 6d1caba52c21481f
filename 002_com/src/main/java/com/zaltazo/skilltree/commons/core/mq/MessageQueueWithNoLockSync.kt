/*
 * A bounded FIFO queue held as a singly linked list that starts at a sentinel node. Producers wait
 * while count is at capacity, and consumers wait while it is zero. All list changes happen under
 * one ReentrantLock, and two conditions pass wakeups between the producer and consumer sides.
 * Because count is atomic, size() can read it without taking the lock.
 */
package com.zaltazo.skilltree.commons.core.mq

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 有界同步消息队列
 */
class MessageQueueWithNoLockSync<T>(private val capacity: Int) {

    /**
     * head always points at the sentinel, and the sentinel's next node is the oldest item. Once an
     * item is dequeued, its node becomes the new sentinel.
     */
    private val head = AtomicReference<MqNode<T>>()
    private val tail = AtomicReference<MqNode<T>>()
    private val count = AtomicInteger(0)
    private val lock = ReentrantLock()

    private val notFull: Condition = lock.newCondition()
    private val notEmpty: Condition = lock.newCondition()

    private var onAddQueueFail: () -> Unit = {}

    private class MqNode<T>(val value: T?) {
        val next = AtomicReference<MqNode<T>?>(null)
    }

    init {
        val dummy = MqNode<T>(null)
        head.set(dummy)
        tail.set(dummy)
    }

    fun setOnAddQueueFailCallback(callback: () -> Unit) {
        onAddQueueFail = callback
    }

    @Throws(InterruptedException::class)
    fun enqueue(item: T): Boolean {
        lock.withLock {
            while (count.get() >= capacity) {
                notFull.await()
            }

            val newTail = MqNode(item)
            val currentTail = tail.get()
            currentTail.next.set(newTail)
            tail.set(newTail)
            count.incrementAndGet()
            // Exactly one item was added, so waking one consumer is enough.
            notEmpty.signal()
        }

        // The method returns true whenever it returns. If the thread is interrupted while waiting,
        // it throws instead.
        return true
    }

    fun dequeue(): T? {
        lock.withLock {
            while (count.get() == 0) {
                // 等待消费
                notEmpty.awaitUninterruptibly()
            }

            val currentHead = head.get()
            val first = currentHead.next.get() ?: return null

            // For example, with [S]->A->B, head moves to A, A becomes the sentinel, and A's value
            // is returned. Node A keeps holding that value until the next dequeue.
            head.set(first)
            count.decrementAndGet()

            notFull.signal()

            return first.value
        }
    }

    fun size(): Int {
        return this.count.get()
    }
}
