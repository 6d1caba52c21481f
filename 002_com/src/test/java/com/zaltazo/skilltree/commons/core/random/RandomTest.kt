/*
 * Tests two weighted pickers: a fixed box built from int weights and a growable list of weighted
 * objects. Zero weights are never drawn.
 */
package com.zaltazo.skilltree.commons.core.random

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class RandomTest {

    @Test
    fun randomIdBoxDrawsByWeight() {
        // Weights 0, 1 and 3 total 4, so b should come up in about 3 of 4 draws, 0.75 within 0.06
        // over 2000 draws.
        val box = RandomIdBox(mapOf("never" to 0, "a" to 1, "b" to 3))
        assertEquals(4, box.totalWeight)
        val draws = box.drawMoe(2000)
        assertEquals(setOf("a", "b"), draws.toSet())
        assertEquals(0.75, draws.count { it == "b" } / 2000.0, 0.06)

        // Zero draws and a negative weight throw IllegalArgumentException, and an empty map throws
        // a RuntimeException.
        assertThrows(IllegalArgumentException::class.java) { box.drawMoe(0) }
        assertThrows(IllegalArgumentException::class.java) { RandomIdBox(mapOf("a" to -1)) }
        assertThrows(RuntimeException::class.java) { RandomIdBox(emptyMap<String, Int>()) }
    }

    @Test
    fun weightRandomSkipsNonPositiveWeights() {
        val random = WeightRandom.create<String>()
        assertNull(random.next())
        random.add("never", 0.0).add("a", 1.0).add(WeightRandom.WeightObject("b", 3.0))
        val draws = (1..2000).map { random.next() }
        assertEquals(setOf("a", "b"), draws.toSet())
        assertEquals(0.75, draws.count { it == "b" } / 2000.0, 0.06)
        assertNull(random.clear().next())
    }
}
