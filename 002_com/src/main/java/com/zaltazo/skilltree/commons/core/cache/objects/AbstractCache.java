package com.zaltazo.skilltree.commons.core.cache.objects;

import com.zaltazo.skilltree.commons.core.cache.objects.metrics.CacheMetrics;
import com.zaltazo.skilltree.commons.core.cache.objects.metrics.CacheMetricsByAtomic;

/**
 * Holds the hit, miss and eviction counters that subclasses feed.
 */
public abstract class AbstractCache<K, V> implements Cache<K, V> {

    protected final CacheMetrics cacheMetrics = new CacheMetricsByAtomic();
}
