/*
 * Declares an object cache with mutators that return the cache for chaining, a get-or-insert call,
 * two flags and a metrics snapshot.
 */
package com.zaltazo.skilltree.commons.core.cache.objects;

import com.zaltazo.skilltree.commons.core.cache.objects.metrics.CacheMetrics;

import java.util.concurrent.ConcurrentMap;

/**
 * 对象缓存
 */
public interface Cache<K, V> {

    Cache<K, V> put(K key, V value);

    V get(K key);

    /**
     * key 不存在时放入 newValue 并返回它
     */
    V getOrCreate(K key, V newValue);

    ConcurrentMap<K, V> getAll();

    Cache<K, V> remove(K key);

    Cache<K, V> removeAll(Iterable<K> keys);

    /**
     * 清空缓存
     */
    void cleanUp();

    /**
     * The boolean overloads set a flag and return the cache, while the no-argument overloads read
     * it.
     */
    Cache<K, V> isNeedRefresh(boolean value);

    Cache<K, V> isNeedFlush(boolean value);

    boolean isNeedRefresh();

    boolean isNeedFlush();

    CacheMetrics snapshotMetrics();
}
