/*
 * Picks IDs at random in proportion to integer weights held in a map. The constructor rejects an
 * empty map and negative weights. Each draw picks a uniform number below the weight sum, then
 * walks the map until the running total passes it.
 */
package com.zaltazo.skilltree.commons.core.random

import com.zaltazo.skilltree.commons.core.utils.MapUtils233
import com.zaltazo.skilltree.commons.json.JsonUtils233

/**
 * ## What?
 * 基于id的随机类
 * ## How?
 * 创建Map，通过权重来进行随机
 */
class RandomIdBox<ID> constructor(private val idToWeightMap: Map<ID, Int>) where ID : Comparable<ID> {

    val totalWeight: Int by lazy {
        idToWeightMap.values.sum()
    }

    init {
        if (MapUtils233.isEmpty(idToWeightMap)) {
            throw RuntimeException("必须使用带权重的 Map 进行 init !")
        }
        if (!idToWeightMap.values.all { it >= 0 }) {
            val json = JsonUtils233.toJsonString(idToWeightMap)
            throw IllegalArgumentException("All weights must be >= 0. $json")
        }
    }

    fun drawOne(): ID? {
        val totalWeight = idToWeightMap.values.sum()
        // Example: with weights {a=2, b=3} the sum is 5, so random is 0 to 4; 0 and 1 return a,
        // and 2 to 4 return b. An ID with weight 0 never raises the running total and so is never
        // returned.
        val random = (0 until totalWeight).random()
        var cumulativeWeight = 0
        for ((id, weight) in idToWeightMap) {
            cumulativeWeight += weight
            if (random < cumulativeWeight) {
                return id
            }
        }
        return null
    }

    fun drawMoe(count: Int): List<ID> {
        if (count <= 0) {
            throw IllegalArgumentException("Count must be greater than 0.")
        }
        // Draws are independent, so the same ID may appear more than once.
        return (1..count).map { drawOne()!! }
    }
}
