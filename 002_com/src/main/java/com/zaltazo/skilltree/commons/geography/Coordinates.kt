/*
 * Holds one point's latitude and longitude in degrees, as GeographyCalculator uses.
 */
package com.zaltazo.skilltree.commons.geography

data class Coordinates(
    val latitude: Double,
    val longitude: Double
)
