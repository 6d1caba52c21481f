/*
 * Keeps values in a concurrent map of timestamped references and treats an entry as expired once
 * its visit time is older than the configured idle span. get hides expired entries and getOrCreate
 * replaces them at once, while a background task sweeps them out of the map every five seconds.
 * Each put also trims the map back toward invalidateMaxSize by dropping the least recently visited
 * keys.
 */
package com.zaltazo.skilltree.commons.core.cache.objects.impl

import com.zaltazo.skilltree.commons.core.cache.objects.AbstractCache
import com.zaltazo.skilltree.commons.core.cache.objects.Cache
import com.zaltazo.skilltree.commons.core.cache.objects.metrics.CacheMetrics
import com.zaltazo.skilltree.commons.core.cache.objects.ref.TimestampSoftRef

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 缓存过一段时间后就失效(过期)
 */
class CacheByTimeMsExpire<K, V>(
    invalidateTime: Long,
    timeUnit: TimeUnit,
    private val invalidateMaxSize: Long = Long.MAX_VALUE
) : AbstractCache<K, V>() {


    private val cacheMap: ConcurrentMap<K, TimestampSoftRef<V>> = ConcurrentHashMap()

    /**
     * 过期时间
     */
    private val invalidateMs: Long
    /**
     * Each cache instance owns one daemon scheduler thread, started from init, so it never keeps
     * the JVM alive.
     */
    private val evictionScheduler: ScheduledExecutorService =
        Executors.newScheduledThreadPool(1) { runnable -> Thread(runnable).apply { isDaemon = true } }

    /**
     * This block must stay after the evictionScheduler declaration, because Kotlin runs
     * initializers in source order and the scheduler field would not be set yet. For example, 2
     * with TimeUnit.MINUTES gives invalidateMs 120000.
     */
    init {
        this.invalidateMs = timeUnit.toMillis(invalidateTime)
        startEvictionScheduler()
    }

    private fun startEvictionScheduler() {
        evictionScheduler.scheduleAtFixedRate({
            val nowMs = System.currentTimeMillis()
            // Iterating the ConcurrentHashMap entry view is weakly consistent, so puts made during
            // the sweep do not throw. The expired keys are collected first and then removed in one
            // pass.
            val toInvalidateKeys = cacheMap.entries
                .filter { e: Map.Entry<K, TimestampSoftRef<V>> ->
                    (nowMs - e.value.getVisitMs()) > invalidateMs
                }
                .map { entry -> entry.key }
                .toSet()
            removeAll(toInvalidateKeys)
            cacheMetrics.addEvictionCount(toInvalidateKeys.size.toLong())
        }, 0, 5, TimeUnit.SECONDS)
    }

    override fun put(key: K, value: V?): Cache<K, V> {
        cacheMap[key] = TimestampSoftRef(value)
        autoCleanLruDataAndKeepInMaxSize()
        return this
    }

    /**
     * 超过最大数量时, 清理多出的 key
     */
    private fun autoCleanLruDataAndKeepInMaxSize() {
        // With invalidateMaxSize 3 and 4 entries after a put, take(4 - 3) removes the one entry
        // that has the oldest visit time.
        if (cacheMap.size >= invalidateMaxSize) {
            // The least recently visited keys go first.
            val toInvalidateKeys = cacheMap.entries.sortedBy { it.value.getVisitMs() }
                .map { it.key }
                .take(cacheMap.size - invalidateMaxSize.toInt())
            removeAll(toInvalidateKeys)
            cacheMetrics.addEvictionCount(toInvalidateKeys.size.toLong())
        }
    }


    /**
     * A key that is missing, or idle for at least invalidateMs, counts as a miss. An idle entry
     * stays in the map until the sweep or a replacing put removes it.
     */
    override fun get(key: K): V? {
        val valueRef = cacheMap[key]
        if (valueRef == null) {
            cacheMetrics.addMissCount(1)
            return null
        }
        // 超过闲置时间后不再使用
        if ((System.currentTimeMillis() - valueRef.getVisitMs()) >= invalidateMs) {
            cacheMetrics.addMissCount(1)
            return null
        }
        cacheMetrics.addHitCount(1)
        return valueRef.get()
    }

    override fun remove(key: K): Cache<K, V> {
        cacheMap.remove(key)
        return this
    }

    override fun removeAll(keys: Iterable<K>): Cache<K, V> {
        for (key in keys) {
            cacheMap.remove(key)
        }
        return this
    }

    override fun cleanUp() {
        cacheMap.clear()
    }

    /**
     * All four refresh and flush accessors throw UnsupportedOperationException, so callers must
     * not set or query these flags on this cache.
     */
    override fun isNeedRefresh(value: Boolean): Cache<K, V> {
        throw UnsupportedOperationException()
    }

    override fun isNeedFlush(value: Boolean): Cache<K, V> {
        throw UnsupportedOperationException()
    }

    override fun isNeedRefresh(): Boolean {
        throw UnsupportedOperationException()
    }

    override fun isNeedFlush(): Boolean {
        throw UnsupportedOperationException()
    }

    override fun snapshotMetrics(): CacheMetrics {
        return cacheMetrics.snapshotMetrics()
    }

    override fun getOrCreate(key: K, newValue: V?): V? {
        val valueRef = cacheMap[key]
        // An idle-expired entry that is still in the map is replaced, as get treats it as absent.
        if (valueRef == null || (System.currentTimeMillis() - valueRef.getVisitMs()) >= invalidateMs) {
            put(key, newValue)
            return newValue
        }
        return valueRef.get()
    }

    override fun getAll(): ConcurrentMap<K, V> {
        val map = ConcurrentHashMap<K, V>()
        cacheMap.forEach { (k, vRef) ->
            val value = vRef.get()
            // ConcurrentHashMap rejects null values, so entries whose reference yields null are
            // left out. Idle entries that have not been swept yet are still included.
            if (value != null) {
                map[k] = value
            }
        }
        return map
    }
}
