/*
 * Exercises a cache whose entries expire after an idle time. Reads refresh an entry, a size cap
 * evicts the least recently visited key, and a background sweep drops idle entries. Hits, misses
 * and evictions are counted in metrics snapshots.
 */
package com.zaltazo.skilltree.commons.core.cache

import com.zaltazo.skilltree.commons.core.cache.objects.impl.CacheByTimeMsExpire
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.TimeUnit

class CacheByTimeMsExpireTest {

    @Test
    fun entriesExpireAfterIdleTimeAndMetricsCount() {
        // Comparing the thread sets before and after construction shows that the cache starts at
        // least one thread and that all of its new threads are daemons.
        val threadsBefore = Thread.getAllStackTraces().keys
        val cache = CacheByTimeMsExpire<String, String>(300, TimeUnit.MILLISECONDS)
        val newThreads = Thread.getAllStackTraces().keys - threadsBefore
        assertTrue(newThreads.isNotEmpty() && newThreads.all { it.isDaemon }, newThreads.toString())
        cache.put("a", "1").put("b", "2")
        assertEquals("1", cache.get("a"))
        assertEquals("2", cache.getOrCreate("b", "other"))
        assertEquals("3", cache.getOrCreate("c", "3"))
        assertEquals(mapOf("a" to "1", "b" to "2", "c" to "3"), cache.getAll())
        cache.remove("c")
        assertNull(cache.get("c"))

        // With a 300 ms limit, the read of a at 200 ms refreshes it, so a is still there at 400 ms
        // while b, idle for 400 ms, is gone.
        Thread.sleep(200)
        assertEquals("1", cache.get("a"))
        Thread.sleep(200)
        assertEquals("1", cache.get("a"))
        assertNull(cache.get("b"))

        // Only get calls are counted: three hits on a, and misses on the removed c and the expired
        // b.
        val metrics = cache.snapshotMetrics()
        assertEquals(3, metrics.hitCount)
        assertEquals(2, metrics.missCount)
        // The snapshot does not move: a later hit leaves its hitCount at 3.
        cache.get("a")
        assertEquals(3, metrics.hitCount)
    }

    @Test
    fun maxSizeEvictsTheLeastRecentlyVisited() {
        // With capacity 2, putting key 3 evicts key 2 because reading key 1 made it newer; the
        // sleeps keep visit times distinct.
        val cache = CacheByTimeMsExpire<Int, String>(1, TimeUnit.MINUTES, 2)
        cache.put(1, "one")
        Thread.sleep(5)
        cache.put(2, "two")
        Thread.sleep(5)
        cache.get(1)
        Thread.sleep(5)
        cache.put(3, "three")

        assertEquals(mapOf(1 to "one", 3 to "three"), cache.getAll())
        assertEquals(1L, cache.snapshotMetrics().evictionCount)
    }

    @Test
    fun idleSweepCountsEvictions() {
        val cache = CacheByTimeMsExpire<String, String>(100, TimeUnit.MILLISECONDS)
        Thread.sleep(200)
        cache.put("a", "1").put("b", "2")
        val deadline = System.currentTimeMillis() + 7000
        // The sweep runs on its own schedule, so the test polls for up to 7 seconds.
        while (cache.snapshotMetrics().evictionCount < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        assertEquals(2L, cache.snapshotMetrics().evictionCount)
        assertEquals(emptyMap<String, String>(), cache.getAll())
    }
}
