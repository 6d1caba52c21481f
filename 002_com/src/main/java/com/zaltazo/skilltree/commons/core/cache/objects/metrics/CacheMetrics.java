package com.zaltazo.skilltree.commons.core.cache.objects.metrics;

/**
 * 缓存命中度量
 *
 */
public interface CacheMetrics {

    /**
     * 增加缓存命中计数
     *
     * @param amount 命中的数量
     * @return CacheMetrics
     */
    CacheMetrics addHitCount(long amount);

    /**
     * 获取缓存命中计数
     *
     * @return 缓存命中计数
     */
    long getHitCount();

    /**
     * 增加缓存未命中计数
     *
     * @param amount 未命中的数量
     * @return CacheMetrics
     */
    CacheMetrics addMissCount(long amount);

    /**
     * 获取缓存未命中计数
     *
     * @return 缓存未命中计数
     */
    long getMissCount();

    /**
     * 增加缓存驱逐数量
     *
     * @param amount 驱逐数量
     * @return CacheMetrics
     */
    CacheMetrics addEvictionCount(long amount);

    /**
     * 获取缓存驱逐数量
     *
     * @return 驱逐数
     */
    Long getEvictionCount();
    
    /**
     * 缓存命中数，缓存未命中数，缓存驱逐数快照
     *
     * @return CacheMetrics
     */
    CacheMetrics snapshotMetrics();
}
