/*
 * Stores a width-by-height grid of nullable values in a map keyed by Vector2D, and finds paths
 * between cells by breadth-first, depth-first or A* search. All three searches expand cells
 * through getNeighbors and record each reached cell's predecessor in a map. reconstructPath walks
 * that map back from target to start to build the returned list. An empty list means the target
 * was never reached.
 */
package com.zaltazo.skilltree.game.grid.impl

import com.example.kotlinplayground.spaceMath.Vector2D
import com.zaltazo.skilltree.game.grid.Grid2D
import java.util.Stack
import kotlin.math.abs

/**
 * @desc 2D网格
 */
class Grid2DByMap<T : Any>(val width: Int, val height: Int, val fillValue: T? = null) : Grid2D<T> {

    /**
     * Holds one entry per cell. Cells written through set outside the width and height ranges also
     * land here as extra keys.
     */
    private val grid:MutableMap<Vector2D,T?> = mutableMapOf()

    init {
        // clear runs first so every in-range key exists, and fill then overwrites each one with
        // fillValue.
        clear()
        fill(fillValue)
    }

    override fun get(x: Int, y: Int): T? {
        val vector2D = Vector2D(x, y)
        return grid[vector2D]
    }

    /**
     * Out-of-range coordinates are accepted and stored, but clear, fill and forEach never visit
     * them because they loop only over 0 until width and 0 until height.
     */
    override fun set(x: Int, y: Int, value: T?) {
        val vector2D = Vector2D(x, y)
        grid[vector2D] = value
    }

    /**
     * 清空
     */
    override fun clear() {
        for (x in 0 until width) {
            for (y in 0 until height) {
                val vector2D = Vector2D(x, y)
                // Keys are kept and set to null rather than removed, so get and forEach still see
                // the cell.
                grid[vector2D] = null
            }
        }
    }

    /**
     * 填充
     */
    override fun fill(value: T?) {
        for (x in 0 until width) {
            for (y in 0 until height) {
                val vector2D = Vector2D(x, y)
                grid[vector2D] = value
            }
        }
    }

    /**
     * forEach
     */
    override fun forEach(handleGrid: (Int, Int, T?) -> Unit) {
        // x is the outer loop, so cells are visited column by column: (0,0), (0,1) and so on, then
        // (1,0).
        for (x in 0 until width) {
            for (y in 0 until height) {
                handleGrid(x, y, grid[Vector2D(x, y)])
            }
        }
    }

    /**
     * BFS 搜索算法
     */
    override fun bfs(start: Vector2D, target: Vector2D): List<Vector2D> {
        val queue = ArrayDeque<Vector2D>()
        val visited = mutableSetOf<Vector2D>()
        val parentMap = mutableMapOf<Vector2D, Vector2D>() // 用于重建路径

        // Cells are marked visited when queued, so each is queued at most once and its parent is
        // the first cell that reached it.
        queue.add(start)
        visited.add(start)

        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()

            // 找到目标，重建路径
            if (current == target) {
                return reconstructPath(start, target, parentMap)
            }

            for (neighbor in getNeighbors(current)) {
                if (!visited.contains(neighbor)) {
                    queue.add(neighbor)
                    visited.add(neighbor)
                    parentMap[neighbor] = current
                }
            }
            visited.add(current)
        }

        // 没有找到路径
        return emptyList()
    }

    /**
     * DFS 搜索算法
     */
    override fun dfs(start: Vector2D, target: Vector2D): List<Vector2D> {
        val stack = Stack<Vector2D>()
        val visited = mutableSetOf<Vector2D>()
        val parentMap = mutableMapOf<Vector2D, Vector2D>()


        stack.push(start)
        visited.add(start)

        while (stack.isNotEmpty()) {
            // The stack pops the most recently pushed neighbor, so the path found need not have
            // the fewest steps.
            val current = stack.pop()

            if (current == target) {
                return reconstructPath(start, target, parentMap)
            }

            for (neighbor in getNeighbors(current)) {
                if (!visited.contains(neighbor)) {
                    stack.push(neighbor)
                    visited.add(neighbor)
                    parentMap[neighbor] = current
                }
            }
        }

        return emptyList()
    }

    /**
     * 重建路径
     */
    private fun reconstructPath(
        start: Vector2D,
        target: Vector2D,
        parentMap: Map<Vector2D, Vector2D>
    ): List<Vector2D> {
        val path = mutableListOf<Vector2D>()
        // Example: with parents B→A and C→B, start A and target C, the loop adds C and B, start
        // adds A, and the reverse gives [A, B, C]. If a cell has no parent, the walk stops early.
        var current: Vector2D = target
        while (current != start) {
            path.add(current)
            // 没有父节点时停止回溯
            current = parentMap[current] ?: break
        }

        path.add(start)

        // 逆序
        path.reverse()
        return path
    }

    /**
     * A*
     *
     * @param start 起始点
     * @param target 目标点
     * @param targetScoreMap 每一节点的得分 &lt;Vector2D, gScore&gt;
     * @param targetCostMap 每一节点的成本 (gScore + hScore) &lt;Vector2D, costScore&gt;
     */
    override fun aStar(
        start: Vector2D,
        target: Vector2D,
        targetScoreMap: MutableMap<Vector2D, Int>,
        targetCostMap: MutableMap<Vector2D, Double>
    ): List<Vector2D> {
        // The caller's score and cost maps are written in place and keep their values after
        // return. A start without a score gets 0.
        targetScoreMap.putIfAbsent(start, 0)
        val toTryGridList = mutableListOf(start)
        val cameFrom = mutableMapOf<Vector2D, Vector2D>()

        while (toTryGridList.isNotEmpty()) {
            // Scans the open list for the lowest cost; a cell missing from targetCostMap counts as
            // Double.MAX_VALUE.
            val current = toTryGridList.minByOrNull { targetCostMap.getOrDefault(it, Double.MAX_VALUE) }!!

            if (current == target) {
                return reconstructPath(start, target, cameFrom)
            }

            toTryGridList.remove(current)
            for (neighbor in getNeighbors(current)) {
                val tentativeGScore = targetScoreMap.getOrDefault(current, Int.MAX_VALUE) + 1
                if (tentativeGScore < targetScoreMap.getOrDefault(neighbor, Int.MAX_VALUE)) {
                    cameFrom[neighbor] = current
                    targetScoreMap[neighbor] = tentativeGScore
                    // Example: a neighbor with score 3 and heuristic 4.0 gets cost 7.0.
                    targetCostMap[neighbor] = tentativeGScore + heuristic(neighbor, target)
                    // A cell improved while already open keeps one entry, but its updated cost is
                    // used in the next scan.
                    if (neighbor !in toTryGridList) {
                        toTryGridList.add(neighbor)
                    }
                }
            }
        }

        return emptyList()
    }

    override fun heuristic(start: Vector2D, target: Vector2D): Double {
        // Example: from (1,2) to (4,0) this gives 3 + 2 = 5.0.
        val xPrice = abs(start.x - target.x)
        val yPrice = abs(start.y - target.y).toDouble()
        // 计算起点到终点的距离 (曼哈顿距离)
        return xPrice + yPrice
    }
}
