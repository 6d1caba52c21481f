/*
 * Checks that the pool creates its objects up front, creates more on demand, resets objects on
 * recycle and refuses them once it is full.
 */
package com.zaltazo.skilltree.commons.objectPool

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ObjectPool233Test {

    @Test
    fun poolHandsOutRecycledObjectsUpToItsSize() {
        var created = 0
        val pool = ObjectPool233("buffers", 2, { created++; StringBuilder() }, { it.setLength(0); it })
        // Building a pool of size 2 already calls the creator twice.
        assertEquals(2, created)

        val first = pool.getOrCreateOne().append("used")
        pool.getOrCreateOne()
        // The first two gets empty the pool, so the third one calls the creator.
        pool.getOrCreateOne()
        assertEquals(3, created)
        assertEquals(0, pool.getCurrentCount())

        assertTrue(pool.recycleObject(first))
        assertEquals("", first.toString())
        assertTrue(pool.recycleObject(StringBuilder()))
        // The pool is back at its size of 2, so a third recycle is refused, and so is null.
        assertFalse(pool.recycleObject(StringBuilder()))
        assertFalse(pool.recycleObject(null))
        // The object recycled first is the first one handed out again.
        assertSame(first, pool.getOrCreateOne())

        pool.clear()
        assertEquals(0, pool.getCurrentCount())
    }
}
