/*
 * A soft reference that remembers when it was created or last read, so a cache can expire entries
 * by idle time.
 */
package com.zaltazo.skilltree.commons.core.cache.objects.ref;

import java.lang.ref.SoftReference;

/**
 * 软引用, 每次 get() 记录访问时间, 用于按闲置时间过期
 */
public class TimestampSoftRef<V> extends SoftReference<V> {

    private volatile long visitMs = System.currentTimeMillis();

    public TimestampSoftRef(V referent) {
        super(referent);
    }

    @Override
    public V get() {
        // The stamp is updated even if the collector has already cleared the value and get returns
        // null.
        this.visitMs = System.currentTimeMillis();
        return super.get();
    }

    /**
     * @return 最后访问时间 (创建时间或最后一次 get)
     */
    public long getVisitMs() {
        return visitMs;
    }
}
