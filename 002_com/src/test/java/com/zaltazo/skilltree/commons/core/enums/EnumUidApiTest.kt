/*
 * Checks enum lookup by uid after a scan from the test class. A known uid returns its constant and
 * an unknown uid returns null. getAll lists the constants in declaration order.
 */
package com.zaltazo.skilltree.commons.core.enums

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

enum class Season(private val id: Int) : EnumUidApi<Int, Season> {
    SPRING(1),
    SUMMER(2);

    override fun uid(): Int = id
}

class EnumUidApiTest {

    @Test
    fun enumsAreFoundByUid() {
        EnumUidApi.scan(EnumUidApiTest::class.java)

        assertEquals(Season.SUMMER, EnumUidApi.getById<Int, Season>(Season::class.java, 2))
        assertNull(EnumUidApi.getById<Int, Season>(Season::class.java, 3))
        assertEquals(listOf(Season.SPRING, Season.SUMMER), EnumUidApi.getAll<Season>(Season::class.java).toList())
    }
}
