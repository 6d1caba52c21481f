/*
 * Checks that a class that only implements the deep-clone interface gets a copy whose list is
 * separate from the original's.
 */
package com.zaltazo.skilltree.commons.core.clone

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Test

class Bag(val items: MutableList<String>) : CloneableDeepApi<Bag>

class CloneableDeepApiTest {

    @Test
    fun cloneCopiesTheWholeGraph() {
        val bag = Bag(mutableListOf("sword"))
        val copy = bag.clone()
        copy.items.add("bow")

        assertNotSame(bag, copy)
        assertEquals(listOf("sword"), bag.items)
        assertEquals(listOf("sword", "bow"), copy.items)
    }
}
