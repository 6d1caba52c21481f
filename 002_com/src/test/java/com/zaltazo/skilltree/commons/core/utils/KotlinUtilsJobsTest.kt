/*
 * Tests small helpers: typed reads from an argument list, reflective field listing with superclass
 * fields first, running code under a lock with and without a timeout, and operating-system facts.
 * Animal, Cat and Shelf are fixtures whose field layouts drive the reflection checks.
 */
package com.zaltazo.skilltree.commons.core.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

open class Animal(val legs: Int = 4)

class Cat(val name: String = "tom") : Animal()

class Shelf {
    /**
     * BigBox overrides size, so Box and BigBox each declare their own size field.
     */
    open class Box(open val size: Int = 1)
    class BigBox(override val size: Int = 9) : Box()
}

class KotlinUtilsJobsTest {

    @Test
    fun argListReadsTypedValues() {
        val args = ArgList233(listOf(true, 7, 2.5, 9L, "text")).add(1.5f)
        assertEquals(true, args.getBoolean(0))
        assertEquals(7, args.getInt(1))
        assertEquals(2.5, args.getDouble(2))
        assertEquals(9L, args.getLong(3))
        assertEquals("text", args.getString(4))
        assertEquals(1.5f, args.getFloat(5))
        // A slot of the wrong type returns the given default: index 4 holds text, so getInt gives
        // -1 and getNumber gives 0.
        assertEquals(-1, args.getInt(4, -1))
        assertEquals(7, args.getNumber(1))
        assertEquals(9L, args.getNumber(3))
        assertEquals(0, args.getNumber(4))
        assertEquals("text", args.getAs(4, String::class.java))
        // An index past the end returns null instead of throwing.
        assertNull(args.get(9))
    }

    @Test
    fun fieldsAreReadSuperclassFirst() {
        val cat = Cat()
        assertEquals(listOf("legs", "name"), FieldUtils233.getAllDeclaredFields(cat).map { it.name })
        assertEquals(mapOf("legs" to 4, "name" to "tom"),
            FieldUtils233.getFieldNameToValue(cat).mapKeys { it.key.name })
        assertEquals(mapOf("name" to "tom"),
            FieldUtils233.getFieldNameToValue(cat, listOf("name")).mapKeys { it.key.name })
        assertEquals(setOf("legs", "name"), FieldUtils233.getFieldNameToField(cat).keys)
        // A null target yields an empty map.
        assertEquals(emptyMap<Any, Any>(), FieldUtils233.getFieldNameToValue(null))
        // a nested class, whose own field hides its superclass's
        assertEquals(Shelf.BigBox::class.java, FieldUtils233.getFieldNameToField(Shelf.BigBox())["size"]?.declaringClass)
    }

    @Test
    fun locksRunAndTimeOut() {
        val lock = LockUtils233.createReentrantLock()
        assertEquals(3, LockUtils233.runInLock(lock) { 1 + 2 })
        // With the lock free, the timed attempt runs the Runnable and reports true.
        assertTrue(LockUtils233.tryRunInLock(lock, 10, Runnable { }))

        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // This thread holds the lock until it is released, so the 50 ms attempts below fail: false
        // for a Runnable and null for a value-returning block.
        val holder = CompletableFuture.runAsync {
            LockUtils233.runInLock(lock, Runnable { held.countDown(); release.await() })
        }
        held.await(2, TimeUnit.SECONDS)
        assertFalse(LockUtils233.tryRunInLock(lock, 50, Runnable { }))
        assertNull(LockUtils233.tryRunInLock(lock, 50) { "never" })
        release.countDown()
        holder.get(2, TimeUnit.SECONDS)
        // Once the holder has finished, the timed attempt returns the block's value.
        assertEquals("ran", LockUtils233.tryRunInLock(lock, 50) { "ran" })
    }

    @Test
    fun osFactsComeFromSystemProperties() {
        // Each OS fact must equal the JVM's own system property or separator.
        assertEquals(System.getProperty("os.name"), OsUtils.getOsName())
        assertEquals(System.getProperty("os.name").startsWith("Linux"), OsUtils.isLinux())
        assertEquals(System.lineSeparator(), OsUtils.getLineSeparator())
        assertEquals(java.io.File.separator, OsUtils.getFileSeparator())
    }
}
