/*
 * Runs the same assertions against the JDK and CGLIB proxies. proxyByApi is checked with a
 * recording AopApi for step order, retries, rethrow and an eaten exception. proxyByAnnotation is
 * checked for an unmarked bean returned as is and for printed lines around a marked method. A
 * package-private generic bean is proxied both ways.
 */
package com.zaltazo.skilltree.aop;

import com.zaltazo.skilltree.aop.api.AopApi;
import com.zaltazo.skilltree.aop.api.impl.demo.TestAop;
import com.zaltazo.skilltree.aop.proxy.Aop;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AopFactory233Test {

    public interface Greeter {
        String greet(String name);

        int failTwice();

        String fail();
    }

    public static class GreeterImpl implements Greeter {
        final List<String> log = new ArrayList<>();
        int calls;

        @Override
        public String greet(String name) {
            log.add("greet");
            return "hi " + name;
        }

        @Override
        public int failTwice() {
            // The first two calls throw and the third returns 3, so only a proxy allowing two
            // retries returns a value.
            if (++calls <= 2) {
                throw new IllegalStateException("call " + calls);
            }
            return calls;
        }

        @Override
        public String fail() {
            throw new IllegalArgumentException("always");
        }
    }

    /**
     * Only greet carries the mark, so only greet gets TestAopApi's printed lines.
     */
    public static class MarkedGreeter extends GreeterImpl {
        @TestAop
        @Override
        public String greet(String name) {
            return super.greet(name);
        }
    }

    interface Adder<T> {
        T add(T a, T b);
    }

    /**
     * Package-private, and generic through its interface: cglib reads its class file for the bridge method.
     */
    static class Calc implements Adder<Integer> {
        @Override
        public Integer add(Integer a, Integer b) {
            return a + b;
        }
    }

    /**
     * It writes into the bean's own log, so the aspect steps and the bean's entries interleave in
     * one list.
     */
    static class RecordingAopApi implements AopApi {
        final List<String> log;
        final boolean eatException;

        RecordingAopApi(List<String> log, boolean eatException) {
            this.log = log;
            this.eatException = eatException;
        }

        public void init() {
            log.add("init");
        }

        public void finish() {
            log.add("finish");
        }

        public void preHandle(Method method, Object bean, Object[] args) {
            log.add("pre " + method.getName());
        }

        /**
         * Two retries allow three attempts, enough for failTwice to succeed.
         */
        public int retryCountOnError() {
            return 2;
        }

        public boolean tryEatException(Exception e) {
            log.add("eat " + e.getMessage());
            return eatException;
        }

        public void postHandle(Method method, Object bean, Object[] args) {
            log.add("post " + method.getName());
        }
    }

    private static void assertProxyByApi(Aop aop) {
        GreeterImpl bean = new GreeterImpl();
        // The cast makes T the interface type: a JDK proxy implements only interfaces and could
        // not be cast to GreeterImpl.
        Greeter greeter = aop.proxyByApi((Greeter) bean, new RecordingAopApi(bean.log, false));
        assertEquals("hi bob", greeter.greet("bob"));
        // The bean's entry falls between pre and post, with init first and finish last.
        assertEquals(List.of("init", "pre greet", "greet", "post greet", "finish"), bean.log);

        assertEquals(3, greeter.failTwice());
        // fail throws on all three attempts, and because it is not eaten the original
        // IllegalArgumentException comes through with its message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, greeter::fail);
        assertEquals("always", e.getMessage());

        GreeterImpl eating = new GreeterImpl();
        Greeter eatingGreeter = aop.proxyByApi((Greeter) eating, new RecordingAopApi(eating.log, true));
        // An eaten failure of a String method returns null; the log has no post entry and one eat
        // entry, taken after the retries ran out.
        assertNull(eatingGreeter.fail());
        assertEquals(List.of("init", "pre fail", "eat always", "finish"), eating.log);
    }

    private static void assertProxyByAnnotation(Aop aop) {
        Greeter plain = new GreeterImpl();
        // With no TestAop mark on the class or its methods, the same instance comes back.
        assertSame(plain, aop.proxyByAnnotation(plain));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped so that TestAopApi's println output can be compared line by line.
        System.setOut(new PrintStream(printed, true));
        try {
            Greeter marked = aop.proxyByAnnotation((Greeter) new MarkedGreeter());
            assertEquals("hi amy", marked.greet("amy"));
            // fail is unmarked, so it runs with no aspect and no retry and prints nothing.
            assertThrows(IllegalArgumentException.class, marked::fail);
        } finally {
            System.setOut(out);
        }
        assertEquals(List.of("[TestAop] before greet", "[TestAop] after greet"), printed.toString().lines().toList());
    }

    @Test
    void packagePrivateGenericBeansAreProxied() {
        List<String> log = new ArrayList<>();
        // The JDK proxy needs the interface type, while the CGLIB call below subclasses Calc
        // itself.
        Adder<Integer> byJdk = AopFactory233.JDK.proxyByApi((Adder<Integer>) new Calc(), new RecordingAopApi(log, false));
        assertEquals(5, byJdk.add(2, 3));
        // Calc adds nothing to the log, so the expected list is just two full aspect cycles.
        assertEquals(7, AopFactory233.CGLIB.proxyByApi(new Calc(), new RecordingAopApi(log, false)).add(3, 4));
        assertEquals(List.of("init", "pre add", "post add", "finish", "init", "pre add", "post add", "finish"), log);
    }

    @Test
    void jdkProxyRunsTheAopApi() {
        assertProxyByApi(AopFactory233.JDK);
        assertProxyByAnnotation(AopFactory233.JDK);
    }

    @Test
    void cglibProxyRunsTheAopApi() {
        assertProxyByApi(AopFactory233.CGLIB);
        assertProxyByAnnotation(AopFactory233.CGLIB);
    }
}
