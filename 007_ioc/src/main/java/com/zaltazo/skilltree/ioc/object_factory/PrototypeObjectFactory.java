/*
 * Creates a fresh instance of one class on each getOrCreate call, through its no-argument
 * constructor, which is looked up once and cached.
 */
package com.zaltazo.skilltree.ioc.object_factory;

import java.lang.reflect.Constructor;

public class PrototypeObjectFactory implements ObjectFactory {

    private final Class<?> clazz;

    /**
     * Volatile so the double-checked lookup publishes the accessible constructor to threads that
     * read it without locking.
     */
    private volatile Constructor<?> noArgsConstructor;

    public PrototypeObjectFactory(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Class<?> getFactoryClass() {
        return this.clazz;
    }

    @Override
    public String getFactoryType() {
        return "prototype";
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    public Object getOrCreate() throws Exception {

        // Fast path: once the constructor is cached, no lock is taken.
        if (this.noArgsConstructor == null) {
            synchronized (this) {
                if (this.noArgsConstructor == null) {
                    // Needs a no-arg constructor; otherwise NoSuchMethodException reaches the
                    // caller.
                    // Made accessible before it is published: other threads skip the lock once it is set.
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    this.noArgsConstructor = constructor;
                } else {
                    // Reached when another thread cached the constructor while this one waited for
                    // the lock.
                    return this.noArgsConstructor.newInstance();
                }
            }
        }

        return this.noArgsConstructor.newInstance();
    }
}
