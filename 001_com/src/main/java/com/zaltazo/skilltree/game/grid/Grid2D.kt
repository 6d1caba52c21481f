/*
 * Defines a width-by-height grid of optional values where a null cell is empty and cannot be
 * entered. The neighbour lookup and validity check are default methods built on get, so
 * implementations share that passability rule. The path searches take start and target points and
 * return the route as a list of points.
 */
package com.zaltazo.skilltree.game.grid

import com.example.kotlinplayground.spaceMath.Vector2D

/**
 * 一个 X * Y 的格子
 * - null 表示空格子
 */
interface Grid2D<T> {
    /**
     * 获取 元数据
     */
    fun get(x: Int, y: Int): T?

    /**
     * 设置 元数据
     */
    fun set(x: Int, y: Int, value: T?)

    /**
     * 清空
     */
    fun clear()

    /**
     * 填充
     */
    fun fill(value: T?)

    /**
     * foreach
     */
    fun forEach(handleGrid: (Int, Int, T?) -> Unit)

    /**
     * 宽度优先搜素
     */
    fun bfs(start: Vector2D, target: Vector2D): List<Vector2D>

    /**
     * 深度优先搜索
     */
    fun dfs(start: Vector2D, target: Vector2D): List<Vector2D>

    /**
     * A星算法
     */
    fun aStar(
        start: Vector2D,
        target: Vector2D,
        targetScoreMap: MutableMap<Vector2D, Int> = mutableMapOf(
            start to 0
        ),
        targetCostMap: MutableMap<Vector2D, Double> = mutableMapOf(
            start to heuristic(start, target)
        )
    ): List<Vector2D>

    /**
     * Estimated remaining cost from start to target, used by aStar; the default value of
     * targetCostMap also calls it for the start point.
     */
    fun heuristic(
        start: Vector2D,
        target: Vector2D
    ): Double

    /**
     * 获取相邻的点
     */
    fun getNeighbors(position: Vector2D): MutableList<Vector2D> {

        // Coordinates are floats, so neighbours differ by exactly 1.0 and are turned back into Int
        // inside isValidPosition.
        val x = position.x
        val y = position.y

        val neighbors = mutableListOf<Vector2D>()
        // Only the four orthogonal cells are checked, in the order x-1, x+1, y-1, y+1; diagonal
        // cells are never neighbours.
        if (isValidPosition(x - 1, y)) neighbors.add(Vector2D(x - 1, y))
        if (isValidPosition(x + 1, y)) neighbors.add(Vector2D(x + 1, y))
        if (isValidPosition(x, y - 1)) neighbors.add(Vector2D(x, y - 1))
        if (isValidPosition(x, y + 1)) neighbors.add(Vector2D(x, y + 1))
        return neighbors
    }

    /**
     * 是否合法 坐标点
     */
    fun isValidPosition(x: Number, y: Number): Boolean {
        // A position is valid only when its cell holds a non-null value; this default does no
        // bounds check of its own.
        return get(x.toInt(), y.toInt()) != null;
    }
}
