/*
 * Keeps named points in a thread-safe map and runs two scans over all of them from a given centre:
 * one by distance and one by direction. Each scan walks every stored entry and tests it with
 * calculateDistance or calculateAngle. calculateDistance returns the haversine central angle in
 * radians. calculateRealDistanceByKm multiplies that angle by the Earth radius to give kilometres.
 */
package com.zaltazo.skilltree.commons.geography

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class GeographyCalculator {
    /**
     * Adding the same key again replaces its coordinates. Scans iterate the map weakly
     * consistently while other threads write to it.
     */
    private val geoData: ConcurrentMap<String, Coordinates> = ConcurrentHashMap()

    companion object {
        const val EARTH_RADIUS_KM = 6371.0
    }

    fun addGeoLocation(key: String, latitude: Double, longitude: Double) {
        geoData[key] = Coordinates(latitude, longitude)
    }

    /**
     * radius is compared with the central angle in radians, not kilometres. For 10 km, pass about
     * 10 / 6371 ≈ 0.00157.
     */
    fun scanRadius(latitude: Double, longitude: Double, radius: Double): List<String> {
        val result = ArrayList<String>()
        val center = Coordinates(latitude, longitude)

        for ((key, point) in geoData) {
            val distance = calculateDistance(center, point)
            if (distance <= radius) {
                result.add(key)
            }
        }

        return result
    }

    /**
     * The range is inclusive and does not wrap, so minAngle 350 with maxAngle 10 matches nothing.
     */
    fun scanAngle(latitude: Double, longitude: Double, minAngle: Double, maxAngle: Double): List<String> {
        val result = ArrayList<String>()
        val center = Coordinates(latitude, longitude)

        for ((key, point) in geoData) {
            val angle = calculateAngle(center, point)
            if (angle >= minAngle && angle <= maxAngle) {
                result.add(key)
            }
        }

        return result
    }

    fun calculateDistance(c1: Coordinates, c2: Coordinates): Double {
        val lat1 = Math.toRadians(c1.latitude)
        val lat2 = Math.toRadians(c2.latitude)
        val lon1 = Math.toRadians(c1.longitude)
        val lon2 = Math.toRadians(c2.longitude)

        val dLat = lat2 - lat1
        val dLon = lon2 - lon1

        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        return c
    }

    fun calculateRealDistanceByKm(c1: Coordinates, c2: Coordinates): Double {
        val distance = calculateDistance(c1, c2)
        return EARTH_RADIUS_KM * distance
    }

    fun calculateAngle(c1: Coordinates, c2: Coordinates): Double {
        val angleX = c2.latitude - c1.latitude
        val angleY = c2.longitude - c1.longitude

        // This is a planar bearing in degrees, taken from the raw degree differences, with north
        // as 0 and east as 90. A point due west gives atan2(-1, 0) = -90, which is shifted to 270.
        val atan2 = atan2(angleY, angleX)
        var angle = Math.toDegrees(atan2)
        if (angle < 0) {
            angle += 360.0
        }

        return angle
    }
}
