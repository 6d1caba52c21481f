/*
 * Holds an immutable pair of float coordinates; the secondary constructor accepts any Number.
 */
package com.example.kotlinplayground.spaceMath

/**
 * 2D 向量
 * */
data class Vector2D(
    val x : Float,
    val y : Float
) {
    constructor(x:Number, y:Number) : this(x.toFloat(), y.toFloat())
}
