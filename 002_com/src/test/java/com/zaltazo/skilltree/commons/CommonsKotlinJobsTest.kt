/*
 * Tests the geography calculator's distance and its radius and bearing scans over named points,
 * and the growth-rate solver.
 */
package com.zaltazo.skilltree.commons

import com.zaltazo.skilltree.commons.geography.Coordinates
import com.zaltazo.skilltree.commons.geography.GeographyCalculator
import com.zaltazo.skilltree.commons.math.BusinessMathUtils
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CommonsKotlinJobsTest {

    @Test
    fun geographyMeasuresAndScans() {
        val geo = GeographyCalculator()
        val paris = Coordinates(48.8566, 2.3522)
        val london = Coordinates(51.5074, -0.1278)
        assertEquals(343.5, geo.calculateRealDistanceByKm(paris, london), 1.0)

        geo.addGeoLocation("paris", paris.latitude, paris.longitude)
        geo.addGeoLocation("london", london.latitude, london.longitude)
        geo.addGeoLocation("north", 49.8566, 2.3522)
        // The radius is given in radians as 200 km over the earth radius, so north, one degree or
        // about 111 km away, is inside and london is not.
        assertEquals(setOf("paris", "north"),
            geo.scanRadius(paris.latitude, paris.longitude, 200 / GeographyCalculator.EARTH_RADIUS_KM).toSet())
        // Bearings run clockwise from north: north sits at 0 degrees, london at about 330, and
        // paris, the centre itself, is filtered out.
        assertEquals(listOf("north"), geo.scanAngle(paris.latitude, paris.longitude, 0.0, 10.0).filter { it != "paris" })
        assertEquals(listOf("london"), geo.scanAngle(paris.latitude, paris.longitude, 270.0, 359.0))
    }

    @Test
    fun growthPercentIsFoundByBisection() {
        // 100 growing to 121 over two periods is 10 percent a period, since 1.1 squared is 1.21.
        assertEquals(10.0, BusinessMathUtils.calculateGrowthPercent(100.0, 121.0, 2), 1e-3)
        assertEquals(0.0, BusinessMathUtils.calculateGrowthPercent(100.0, 100.0, 3), 1e-3)
    }
}
