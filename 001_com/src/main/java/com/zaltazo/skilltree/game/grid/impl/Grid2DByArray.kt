/*
 * Stores cells in an array indexed grid[x][y] and searches paths over cells that hold non-null
 * values. BFS, DFS and A* all expand through getNeighbors, which uses the bounds-checked
 * isValidPosition here. Each search records every point's predecessor in a map, and
 * reconstructPath turns that map into a start-to-target list. An empty list means the target was
 * not reached.
 */
package com.zaltazo.skilltree.game.grid.impl

import com.example.kotlinplayground.spaceMath.Vector2D
import com.zaltazo.skilltree.game.grid.Grid2D
import java.util.Stack
import kotlin.math.abs

/**
 * 创建一个 X * Y 的格子
 * - null 表示空格子
 *
 * @param width x轴的长度
 * @param height y轴的长度
 */
class Grid2DByArray<T>(
    val width: Int,
    val height: Int,
) : Grid2D<T> {

    /**
     * The element type is Any? because an array of the generic T cannot be created here; get and
     * forEach cast values back to T?.
     */
    private val grid: Array<Array<Any?>> = Array(width) { arrayOfNulls<Any?>(height) }

    init {
        this.clear()
    }

    /**
     * 获取 格子的信息
     */
    override fun get(x: Int, y: Int): T? {
        // An x or y outside the array throws ArrayIndexOutOfBoundsException, so searches go
        // through isValidPosition first.
        return grid[x][y] as T?
    }

    /**
     * 设置 格子的信息
     *
     * @param x x坐标
     * @param y y坐标
     * @param value 元数据
     */
    override fun set(x: Int, y: Int, value: T?) {
        grid[x][y] = value
    }

    /**
     * 清空
     */
    override fun clear() {
        for (x in 0..<width) {
            for (y in 0..<height) {
                grid[x][y] = null
            }
        }
    }

    /**
     * 填充
     */
    override fun fill(value: T?) {
        for (x in 0..<width) {
            for (y in 0..<height) {
                grid[x][y] = value
            }
        }
    }

    /**
     * foreach
     */
    override fun forEach(handleGrid: (Int, Int, T?) -> Unit) {
        for (x in 0..<width) {
            for (y in 0..<height) {
                handleGrid(x, y, grid[x][y] as T?)
            }
        }
    }

    /**
     * 越界的坐标不合法
     */
    override fun isValidPosition(x: Number, y: Number): Boolean {
        // Bounds are checked before the interface default, whose get call would otherwise index
        // outside the array; a 5 by 5 grid rejects x = 5 or y = -1.
        if (x.toInt() !in 0..<width || y.toInt() !in 0..<height) return false
        return super.isValidPosition(x, y)
    }

    override fun bfs(start: Vector2D, target: Vector2D): List<Vector2D> {
        val queue = ArrayDeque<Vector2D>()
        val visited = mutableSetOf<Vector2D>()
        val parentMap = mutableMapOf<Vector2D, Vector2D>()

        queue.add(start)
        // Marking a point when it is queued keeps it from being queued twice, so its first parent
        // is kept, which lies on a shortest path.
        visited.add(start)

        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()
            if (current == target) {
                return reconstructPath(start, target, parentMap)
            }

            val neighbors = getNeighbors(current)
            for (neighbor in neighbors) {
                if (!visited.contains(neighbor)) {
                    queue.add(neighbor)
                    visited.add(neighbor)
                    parentMap[neighbor] = current
                }
            }
        }

        return emptyList() // 没有找到路径
    }

    override fun dfs(start: Vector2D, target: Vector2D): List<Vector2D> {
        val stack = Stack<Vector2D>()
        val visited = mutableSetOf<Vector2D>()
        val parentMap = mutableMapOf<Vector2D, Vector2D>()

        stack.push(start)
        visited.add(start)

        while (stack.isNotEmpty()) {
            // Popping the last pushed point expands the newest neighbour first, so the path found
            // is not necessarily the shortest.
            val current = stack.pop()
            if (current == target) {
                return reconstructPath(start, target, parentMap)
            }

            val neighbors = getNeighbors(current)
            for (neighbor in neighbors) {
                if (!visited.contains(neighbor)) {
                    stack.push(neighbor)
                    visited.add(neighbor)
                    parentMap[neighbor] = current
                }
            }
        }

        return emptyList() // 没有找到路径
    }

    private fun reconstructPath(start: Vector2D, target: Vector2D, parentMap: Map<Vector2D, Vector2D>): MutableList<Vector2D> {
        val path = mutableListOf<Vector2D>()
        var current = target
        // Follows predecessor links back from target to start, then reverses them; when target
        // equals start the loop does not run and the path is just [start].
        while (current != start) {
            path.add(current)
            current = parentMap[current] ?: break
        }
        path.add(start)
        path.reverse()
        return path
    }

    /**
     * A 星算法
     *
     * 找到从起点到终点的最短路径
     */
    override fun aStar(
        start: Vector2D,
        target: Vector2D,
        // 目标的额外分数 Map
        targetScoreMap: MutableMap<Vector2D, Int>,
        // 目标的花费代价
        targetCostMap: MutableMap<Vector2D, Double>
    ): List<Vector2D> {
        // The open set is a plain list scanned for the lowest fScore each round, so each pick
        // takes time linear in its size.
        val openSet = mutableListOf(start)
        val cameFrom = mutableMapOf<Vector2D, Vector2D>()

        // A missing gScore reads as Double.MAX_VALUE, which toInt turns into Int.MAX_VALUE, so any
        // real tentative cost beats it.
        val gScore = mutableMapOf<Vector2D, Number>(start to 0)
        val fScore = mutableMapOf<Vector2D, Double>(start to heuristic(start, target))

        while (openSet.isNotEmpty()) {
            val current = openSet.minByOrNull { fScore.getOrDefault(it, Double.MAX_VALUE) }!!
            if (current == target) {
                return reconstructPath(start, target, cameFrom)
            }

            openSet.remove(current)
            val neighbors = getNeighbors(current)
            for (neighbor in neighbors) {
                // 每次移动代价为 1
                val tentativeGScore =
                    // 边 → 花费 +1
                    gScore.getOrDefault(current, Double.MAX_VALUE).toInt() + 1

                if (tentativeGScore < gScore.getOrDefault(neighbor, Double.MAX_VALUE).toInt()) {
                    cameFrom[neighbor] = current
                    gScore[neighbor] = tentativeGScore
                    // 修正后的分数
                    val targetScore =
                        // [长远 -计算距离 ]
                        tentativeGScore +
                                heuristic(neighbor, target)

                    fScore[neighbor] = targetScore
                    // A point whose cost improves is added again if it had already left openSet,
                    // so it can be expanded again.
                    if (neighbor !in openSet) {
                        openSet.add(neighbor)
                    }
                }
            }
        }

        return emptyList() // 没有找到路径
    }

    /**
     * 启发规则
     *
     * 曼哈顿 距离
     */
    override fun heuristic(start: Vector2D, target: Vector2D): Double {
        // Manhattan distance: from (1,2) to (4,0) gives 3 + 2 = 5.0, which never exceeds the
        // number of four-direction unit moves needed.
        val xPrice = abs(start.x - target.x)
        val yPrice = abs(start.y - target.y).toDouble()
        return xPrice + yPrice
    }
}
