/*
 * Runs one scenario against both the array-backed and the map-backed Grid2D. A filled cell is open
 * and null marks a blocked one. bfs, aStar and dfs must each return a connected path of open cells
 * from start to target, or an empty list once the route is cut. The map test also reads the score
 * map that aStar fills.
 */
package com.zaltazo.skilltree.game.grid

import com.example.kotlinplayground.spaceMath.Vector2D
import com.zaltazo.skilltree.game.grid.impl.Grid2DByArray
import com.zaltazo.skilltree.game.grid.impl.Grid2DByMap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.abs

class Grid2DTest {

    /**
     * A 3 x 3 grid whose middle column is blocked but for its top cell, so every path from (0,0)
     * to (2,0) goes round through row 2.
     */
    private fun assertGridJob(grid: Grid2D<Int>) {
        grid.fill(1)
        grid.set(1, 0, null)
        grid.set(1, 1, null)
        assertNull(grid.get(1, 0))
        assertEquals(1, grid.get(2, 2))

        var filled = 0
        grid.forEach { _, _, value -> if (value != null) filled++ }
        // Nine cells minus the two set to null leaves 7.
        assertEquals(7, filled)

        val start = Vector2D(0, 0)
        val target = Vector2D(2, 0)
        // The shortest route is (0,0) (0,1) (0,2) (1,2) (2,2) (2,1) (2,0), 7 cells counting both
        // ends.
        assertEquals(7, assertPath(grid, grid.bfs(start, target), start, target).size)
        assertEquals(7, assertPath(grid, grid.aStar(start, target), start, target).size)
        // Depth-first need not be shortest, so only the path's validity is checked.
        assertPath(grid, grid.dfs(start, target), start, target)

        // With (1,2) blocked too, the middle column is closed and no search can cross it.
        grid.set(1, 2, null)
        assertTrue(grid.bfs(start, target).isEmpty())
        assertTrue(grid.dfs(start, target).isEmpty())
        assertTrue(grid.aStar(start, target).isEmpty())

        grid.clear()
        assertNull(grid.get(0, 0))
    }

    private fun assertPath(grid: Grid2D<Int>, path: List<Vector2D>, start: Vector2D, target: Vector2D): List<Vector2D> {
        assertEquals(start, path.first())
        assertEquals(target, path.last())
        path.forEach { assertTrue(grid.get(it.x.toInt(), it.y.toInt()) != null, "blocked cell in $path") }
        // Neighbouring points must differ by exactly 1 in x plus y, so only single orthogonal
        // steps pass.
        path.zipWithNext().forEach { (a, b) -> assertEquals(1f, abs(a.x - b.x) + abs(a.y - b.y), "jump in $path") }
        return path
    }

    @Test
    fun gridByArraySearchesAroundBlockedCells() = assertGridJob(Grid2DByArray(3, 3))

    @Test
    fun gridByMapSearchesAroundBlockedCells() {
        val grid = Grid2DByMap<Int>(3, 3)
        assertGridJob(grid)

        grid.fill(1)
        val scores = mutableMapOf<Vector2D, Int>()
        // On an open 3 × 3 grid, (0,0) to (2,2) takes 4 steps over 5 cells, and the score stored
        // for the target is those 4 steps.
        assertEquals(5, grid.aStar(Vector2D(0, 0), Vector2D(2, 2), scores, mutableMapOf()).size)
        assertEquals(4, scores[Vector2D(2, 2)])
    }
}
