/*
 * Builds a value from a supplier on first request and caches it, using double-checked locking on a
 * volatile field.
 */
package com.zaltazo.skilltree.commons.core.lazy;

import java.util.function.Supplier;

public class LazyInitObj233<T> {

    private final Supplier<T> initializer;

    private volatile T instance;

    public LazyInitObj233(Supplier<T> initializer) {
        this.initializer = initializer;
    }

    /**
     * A new holder is made on every call, so the supplier runs every time.
     */
    public static <T> T getInstance(Supplier<T> initializer) {
        LazyInitObj233<T> lazyInitializer = new LazyInitObj233<>(initializer);
        return lazyInitializer.getInstance();
    }

    public T getInstance() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    // A null result is not cached, so the supplier is called again on the next
                    // request.
                    instance = initializer.get();
                }
            }
        }
        return instance;
    }
}
