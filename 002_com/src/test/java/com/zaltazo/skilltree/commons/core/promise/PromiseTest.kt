/*
 * Tests chained promises. After a success the next promise runs, and a failure calls onError and
 * stops its chain. awaitAll runs a batch to completion.
 */
package com.zaltazo.skilltree.commons.core.promise

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class PromiseTest {

    @Test
    fun successChainsToTheNextPromiseAndErrorsStopIt() {
        val results = CopyOnWriteArrayList<String>()
        // The latch counts down once from the chained second promise and once from the failing
        // promise's error handler.
        val done = CountDownLatch(2)
        val first = Promise.create { 20 }
            .onSuccess { results.add("first $it") }
            .onError { results.add("error") }
        first.next(Promise.create { "second" })
            .onSuccess { results.add(it); done.countDown() }
        val failing = Promise.create<Int> { throw IllegalStateException("boom") }
            .onSuccess { results.add("never") }
            .onError { results.add(it.message!!); done.countDown() }
        // Only the heads are started, which shows that the next promises run through the chain and
        // the failing head never starts its next.
        failing.next(Promise.create { results.add("never next") })
        failing.start()
        first.start()

        assertEquals(true, done.await(3, TimeUnit.SECONDS))
        assertEquals(setOf("first 20", "second", "boom"), results.toSet())
    }

    @Test
    fun awaitAllRunsEveryPromiseOnce() {
        val successCount = AtomicInteger()
        val promises = (1..3).map { i -> Promise.create { i }.onSuccess { successCount.incrementAndGet() } }

        // None of these promises was started; a count of 3 shows that awaitAll ran each one once.
        Promise.awaitAll(promises, 3, TimeUnit.SECONDS)

        assertEquals(3, successCount.get())
    }
}
