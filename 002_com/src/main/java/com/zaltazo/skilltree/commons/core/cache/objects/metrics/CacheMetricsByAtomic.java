/*
 * Keeps hit, miss and eviction counts in AtomicLongs, so threads can add to them without locks.
 * The add methods return this for chaining. snapshotMetrics copies the current values into a new
 * instance. It reads each counter separately, so a snapshot taken during updates can mix counts
 * from slightly different moments.
 */
package com.zaltazo.skilltree.commons.core.cache.objects.metrics;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程安全的缓存度量
 */
public class CacheMetricsByAtomic implements CacheMetrics {

    private final AtomicLong hitCount = new AtomicLong();
    private final AtomicLong missCount = new AtomicLong();
    private final AtomicLong evictionCount = new AtomicLong();

    @Override
    public CacheMetrics addHitCount(long amount) {
        hitCount.addAndGet(amount);
        return this;
    }

    @Override
    public long getHitCount() {
        return hitCount.get();
    }

    @Override
    public CacheMetrics addMissCount(long amount) {
        missCount.addAndGet(amount);
        return this;
    }

    @Override
    public long getMissCount() {
        return missCount.get();
    }

    @Override
    public CacheMetrics addEvictionCount(long amount) {
        evictionCount.addAndGet(amount);
        return this;
    }

    /**
     * Returns a boxed Long, autoboxed from the long counter, unlike the other two getters.
     */
    @Override
    public Long getEvictionCount() {
        return evictionCount.get();
    }

    /**
     * @return 当前计数的副本, 之后的计数不影响它
     */
    @Override
    public CacheMetrics snapshotMetrics() {
        return new CacheMetricsByAtomic()
                .addHitCount(getHitCount())
                .addMissCount(getMissCount())
                .addEvictionCount(getEvictionCount());
    }
}
