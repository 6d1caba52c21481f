package com.zaltazo.skilltree.commons.core.utils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ThreadLocalUtils233 {

    /**
     * Weak keys let ThreadLocals that are no longer referenced drop out. The values are never
     * used. Access is synchronized on the map, iteration included.
     */
    private static final Map<ThreadLocal<?>, Object> threadLocalMap = Collections.synchronizedMap(new WeakHashMap<>());

    public static <T> ThreadLocal<T> createThreadLocal() {
        ThreadLocal<T> threadLocal = new ThreadLocal<>();
        threadLocalMap.put(threadLocal, null); // 记录 ThreadLocal 实例
        return threadLocal;
    }

    public static void removeThreadLocal(ThreadLocal<?> threadLocal) {
        threadLocal.remove();
        threadLocalMap.remove(threadLocal);
    }

    /**
     * remove() clears only the calling thread's value. Other threads keep theirs even though the
     * registry is emptied.
     */
    public static void clearAllThreadLocals() {
        synchronized (threadLocalMap) {
            for (ThreadLocal<?> threadLocal : threadLocalMap.keySet()) {
                threadLocal.remove();
            }
            threadLocalMap.clear();
        }
    }
}
