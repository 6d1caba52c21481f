/*
 * Tests a map keyed by TypeKey. Keys are equal by name, putIfNull fills only absent keys, and
 * merge combines values or inserts when the key is absent. Concurrent merges must add up without
 * lost updates.
 */
package com.zaltazo.skilltree.commons.dataStruct

import com.zaltazo.skilltree.commons.dataStruct.typeMap.impl.TypeKeyMap
import com.zaltazo.socket233.core.structs.TypeKey
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.function.BiFunction

class TypeKeyMapTest {

    @Test
    fun valuesAreTypedByKey() {
        val gold = TypeKey<Int>("gold")
        val name = TypeKey<String>("name")
        val map = TypeKeyMap()

        // putIfNull leaves gold at 2 because it is already set, but it adds name.
        map.put(gold, 2).putIfNull(gold, 100).putIfNull(name, "bob")
        assertEquals(2, map[TypeKey<Int>("gold")])
        assertEquals("bob", map[name])
        // Merging 3 into 2 gives 5, and merging into the absent silver just stores 7.
        assertEquals(5, map.merge(gold, 3, BiFunction { a, b -> a + b }))
        assertEquals(7, map.merge(TypeKey("silver"), 7, BiFunction { a, b -> a + b }))
        assertTrue(map.hasKey(gold))
        assertTrue(map.hasValue("bob"))
        assertFalse(map.hasValue(2))
        assertEquals(0, map.getOrDefault(TypeKey("exp"), 0))

        map.clear()
        assertNull(map[gold])

        // Four threads each merging 1 twenty thousand times must total 80,000.
        val merging = List(4) { Thread { repeat(20_000) { map.merge(gold, 1, BiFunction { a, b -> a + b }) } } }
        merging.forEach { it.start() }
        merging.forEach { it.join() }
        assertEquals(80_000, map[gold])
    }
}
