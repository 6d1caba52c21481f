/*
 * Contract for per-class object sources; isNotSingleton is derived from isSingleton, so
 * implementers define only the latter.
 */
package com.zaltazo.skilltree.ioc.object_factory;

public interface ObjectFactory {

    Object getOrCreate() throws Exception;

    Class<?> getFactoryClass();

    String getFactoryType();

    boolean isSingleton();

    default boolean isNotSingleton() {
        return !isSingleton();
    }

}
