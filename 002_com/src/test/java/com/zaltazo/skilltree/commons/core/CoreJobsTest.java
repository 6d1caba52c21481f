/*
 * Checks three core helpers: the debug switch read from the app.debug system property, exception
 * messages filled from {} placeholders, and a lazily built instance.
 */
package com.zaltazo.skilltree.commons.core;

import com.zaltazo.skilltree.commons.core.debug.DebugUtils;
import com.zaltazo.skilltree.commons.core.exception.RuntimeLogFormatException;
import com.zaltazo.skilltree.commons.core.lazy.LazyInitObj233;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CoreJobsTest {

    @Test
    void debugSwitchFollowsTheAppDebugProperty() {
        try {
            assertFalse(DebugUtils.isOpenDebug());
            // The padded, upper-case value still switches debug on, and "no" then switches it off.
            System.setProperty("app.debug", " ON ");
            assertTrue(DebugUtils.isOpenDebug());
            System.setProperty("app.debug", "no");
            assertTrue(DebugUtils.isNotOpenDebug());
        } finally {
            // Clearing the property in finally leaves the switch off for later tests in the same
            // JVM.
            System.clearProperty("app.debug");
        }
    }

    @Test
    void exceptionMessagesFillPlaceholdersInOrder() {
        IllegalStateException cause = new IllegalStateException();
        RuntimeException e = RuntimeLogFormatException.create(cause, "user {} lost {} gold {}", "bob", 5);
        // The two arguments fill the first two placeholders in order, and the third {} stays as
        // written.
        assertEquals("user bob lost 5 gold {}", e.getMessage());
        assertSame(cause, e.getCause());
    }

    @Test
    void lazyObjectIsBuiltOnceOnFirstUse() {
        AtomicInteger builds = new AtomicInteger();
        LazyInitObj233<Object> lazy = new LazyInitObj233<>(() -> {
            builds.incrementAndGet();
            return new Object();
        });
        // Construction does not run the supplier; it runs on the first getInstance, and both calls
        // return the same object.
        assertEquals(0, builds.get());
        assertSame(lazy.getInstance(), lazy.getInstance());
        assertEquals(1, builds.get());
        assertEquals("x", LazyInitObj233.getInstance(() -> "x"));
    }
}
