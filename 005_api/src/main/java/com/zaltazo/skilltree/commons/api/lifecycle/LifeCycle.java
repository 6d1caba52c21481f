/*
 * Declares lifecycle steps; init and create may throw any Throwable, while pre and post hooks
 * default to doing nothing.
 */
package com.zaltazo.skilltree.commons.api.lifecycle;

public interface LifeCycle {

    void init() throws Throwable;

    default void preCreate() {}

    void create() throws Throwable;

    default void postCreate() {}

    default void preDestroy() {}

    void destroy();

    default void postDestroy() {
    }

    void shutdown();

}
