/*
 * Checks that PrototypeObjectFactory builds a new object on every getOrCreate, even through a
 * private no-arg constructor. It also checks that a class with no such constructor fails with
 * NoSuchMethodException, and that many threads calling a new factory at once each get an object.
 */
package com.zaltazo.skilltree.ioc;

import com.zaltazo.skilltree.ioc.object_factory.PrototypeObjectFactory;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PrototypeObjectFactoryTest {

    static class Service {
        /**
         * The only constructor is private, yet the factory still creates instances.
         */
        private Service() {
        }
    }

    static class NeedsArgument {
        NeedsArgument(String name) {
        }
    }

    @Test
    void eachCallBuildsANewObject() throws Exception {
        PrototypeObjectFactory factory = new PrototypeObjectFactory(Service.class);
        Object first = factory.getOrCreate();
        assertTrue(first instanceof Service);
        assertNotSame(first, factory.getOrCreate());
        assertNotSame(first, factory.getOrCreate());
        assertFalse(factory.isSingleton());

        // The only constructor takes a String, so getOrCreate throws NoSuchMethodException.
        assertThrows(NoSuchMethodException.class, () -> new PrototypeObjectFactory(NeedsArgument.class).getOrCreate());
    }

    @Test
    void concurrentFirstCallsAllGetAnObject() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            // Each of the 20,000 trials uses a fresh factory, so every round races on that
            // factory's first use.
            for (int trial = 0; trial < 20_000; trial++) {
                PrototypeObjectFactory factory = new PrototypeObjectFactory(Service.class);
                // The latch holds all four tasks until countDown, so their first calls start
                // together.
                CountDownLatch start = new CountDownLatch(1);
                List<Future<Object>> calls = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    calls.add(pool.submit(() -> {
                        start.await();
                        return factory.getOrCreate();
                    }));
                }
                start.countDown();
                for (Future<Object> call : calls) {
                    // The five-second limit turns a hung call into a failure instead of a stuck
                    // test.
                    assertTrue(call.get(5, TimeUnit.SECONDS) instanceof Service);
                }
            }
        } finally {
            // shutdownNow interrupts any task still waiting on its latch.
            pool.shutdownNow();
        }
    }
}
