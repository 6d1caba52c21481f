/*
 * Tests Java utility classes one at a time: reading code from a URL and finding the comment above
 * a method, direct buffer addresses, frequency conversion, method handles, parameter annotations,
 * properties loading, stack frames, thread-local cleanup under concurrent creation, and bit
 * operations. Each test builds its own inputs and uses temporary files where it needs a path.
 */
package com.zaltazo.skilltree.commons.core.utils;

import com.zaltazo.skilltree.annotation.NotNull;
import com.zaltazo.skilltree.commons.dataStruct.bit.BitOperateUtils233;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.invoke.MethodHandle;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilsJobsTest {

    /**
     * Sample source joined with the platform separator. It has a one-line doc comment, a method
     * with no comment, and a multi-line comment separated from its method by an annotation.
     */
    private static final String CODE = String.join(System.lineSeparator(),
            "class Demo {",
            "    int count;",
            "    /** one line */",
            "    void oneLine() {",
            "    }",
            "    void bare() {",
            "    }",
            "    /**",
            "     * Two lines",
            "     */",
            "    @Deprecated",
            "    void documented() {",
            "    }",
            "}");

    @Test
    void codeIsDownloadedAndCommentsFound(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("Demo.java"), CODE);
        String code = CodeSenseUtils.downloadCode(file.toUri().toURL().toString());
        // The downloaded text gains a line separator after its last line.
        assertEquals(CODE + System.lineSeparator(), code);

        // Comment lines come back trimmed, the @Deprecated line between the comment and the method
        // is skipped, and a method without a comment gives an empty list.
        assertEquals(List.of("/**", "* Two lines", "*/"),
                CodeSenseUtils.extractFunctionCommentByFunctionName(code, "documented("));
        assertEquals(List.of("/** one line */"), CodeSenseUtils.extractFunctionCommentByFunctionName(code, "oneLine("));
        assertEquals(List.of(), CodeSenseUtils.extractFunctionCommentByFunctionName(code, "bare("));
        // A missing file gives an empty string instead of an exception.
        assertEquals("", CodeSenseUtils.downloadCode(dir.resolve("missing").toUri().toURL().toString()));
    }

    @Test
    void directBufferHasAnAddress() {
        // A buffer from the helper and one from ByteBuffer.allocateDirect must both report a
        // nonzero native address.
        assertNotEquals(0, DirectByteBufferUtils233.getAddress(DirectByteBufferUtils233.create(16)));
        assertNotEquals(0, DirectByteBufferUtils233.getAddress(ByteBuffer.allocateDirect(8)));
    }

    @Test
    void frequencyConverts() {
        // 2.5 GHz is 2500 MHz, 3 Hz is 0.003 kHz, and a null amount converts to 0.
        assertEquals(2500, FrequencyUnit233.GIGAHERTZ.convertTo(FrequencyUnit233.MEGAHERTZ, 2.5), 1e-9);
        assertEquals(0.003, FrequencyUnit233.HERTZ.convertTo(FrequencyUnit233.KILOHERTZ, 3), 1e-12);
        assertEquals(0, FrequencyUnit233.HERTZ.convertTo(FrequencyUnit233.HERTZ, null));
    }

    @Test
    void methodHandlesInvokeInstanceAndStaticMethods() throws Throwable {
        // Instance handles take the receiver as their first argument, so length is invoked with
        // the string itself.
        MethodHandle length = MethodHandlerUtils233.getMethodHandle(String.class, int.class, "length");
        assertEquals(3, (int) length.invoke("abc"));
        MethodHandle concat = MethodHandlerUtils233.getMethodHandle(String.class, String.class, "concat", String.class);
        assertEquals("ab", (String) concat.invoke("a", "b"));
        MethodHandle parseInt = MethodHandlerUtils233.getStaticMethodHandle(Integer.class, int.class, "parseInt", String.class);
        assertEquals(42, (int) parseInt.invoke("42"));
        // The private hidden method can be called through a handle built from its Method object.
        MethodHandle hidden = MethodHandlerUtils233.getMethodHandle(UtilsJobsTest.class.getDeclaredMethod("hidden"));
        assertEquals("hidden", (String) hidden.invoke(this));
    }

    private String hidden() {
        return "hidden";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Marked {
    }

    /**
     * Only one annotation, the runtime-retained Marked, is expected on name.
     */
    public void annotated(@Marked @NotNull String name, int count) {
    }

    @Test
    void parameterAnnotationsAndTypes() throws Exception {
        Method method = UtilsJobsTest.class.getMethod("annotated", String.class, int.class);
        assertEquals(1, ParameterUtils233.getParameterAnnotations(method, 0).size());
        assertTrue(ParameterUtils233.getParameterAnnotations(method, 0).get(0) instanceof Marked);
        // Out-of-range indexes give an empty list or null instead of throwing.
        assertEquals(List.of(), ParameterUtils233.getParameterAnnotations(method, 5));
        assertEquals(int.class, ParameterUtils233.getParameterType(method, 1));
        assertNull(ParameterUtils233.getParameterType(method, -1));
        assertEquals(String.class, ParameterUtils233.getParameterType(method.getParameters()[0]));
    }

    @Test
    void propertiesLoadFromAFile(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("app.properties"), "name=skill\nlevel=3\n");
        // Properties load from a File or from a path string, and a blank path gives empty
        // Properties.
        Properties properties = PropertiesUtils233.loadProperties(file.toFile());
        assertEquals("skill", properties.getProperty("name"));
        assertEquals("3", PropertiesUtils233.loadProperties(file.toString(), false).getProperty("level"));
        assertTrue(PropertiesUtils233.loadProperties(" ").isEmpty());
    }

    @Test
    void stackFramesStartAtTheCaller() {
        // Asking for 2 frames returns exactly 2, the first being this test method, so the helper's
        // own frames are left out.
        List<StackTraceElement> frames = StackFrameUtils233.getCurrentStackFrames(2);
        assertEquals(2, frames.size());
        assertEquals("stackFramesStartAtTheCaller", frames.get(0).getMethodName());
    }

    @Test
    void threadLocalsAreRemoved() throws Exception {
        ThreadLocal<String> first = ThreadLocalUtils233.createThreadLocal();
        ThreadLocal<String> second = ThreadLocalUtils233.createThreadLocal();
        first.set("a");
        second.set("b");
        // Removing one thread local leaves the other set, and clearAllThreadLocals then clears the
        // rest created through the helper.
        ThreadLocalUtils233.removeThreadLocal(first);
        assertNull(first.get());
        assertEquals("b", second.get());
        ThreadLocalUtils233.clearAllThreadLocals();
        assertNull(second.get());

        List<ThreadLocal<String>> created = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = new ArrayList<>();
        // Four threads each create 20,000 thread locals at once, so the helper's registry takes
        // concurrent adds; each join waits up to 10 seconds.
        for (int t = 0; t < 4; t++) {
            Thread thread = new Thread(() -> {
                for (int i = 0; i < 20_000; i++) {
                    created.add(ThreadLocalUtils233.createThreadLocal());
                }
            });
            // an unguarded WeakHashMap can loop forever, so the test gives up instead of hanging
            thread.setDaemon(true);
            threads.add(thread);
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join(10_000);
            assertFalse(thread.isAlive());
        }
        // Every thread local made by those threads is set on this thread, and a single clear call
        // must empty them all.
        created.forEach(threadLocal -> threadLocal.set("x"));
        ThreadLocalUtils233.clearAllThreadLocals();
        assertTrue(created.stream().allMatch(threadLocal -> threadLocal.get() == null));
    }

    @Test
    void bitsAreReadSetAndCleared() {
        // Setting bits 0 and 3 of 0 gives 1 + 8 = 9, clearing bit 3 of 9 leaves 1, and bit 2 of 9
        // is 0.
        int num = BitOperateUtils233.setBit(0, 0, 3);
        assertEquals(9, num);
        assertEquals(List.of(1, 0, 1), BitOperateUtils233.getBitList(num, 0, 1, 3));
        assertEquals(1, BitOperateUtils233.clearBit(num, 3));
        assertEquals(0, BitOperateUtils233.getBit(num, 2));
    }
}
