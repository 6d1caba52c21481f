/*
 * Uses bisection to find the per-period rate that grows init to target over count compounding
 * steps, and returns it as a percent. The rate is searched only within 0–100%.
 */
package com.zaltazo.skilltree.commons.math

object BusinessMathUtils {

    fun calculateGrowthPercent(init: Double, target: Double, count: Int): Double {
        var left = 0.0   // 最小增长率
        var right = 1.0  // 最大增长率，这里假设增长率在0-100%范围内
        var growthRate = 0.0

        // 设置精度阈值
        val precision = 1e-5

        // 注意：目标值大于初始值
        while (right - left > precision) {
            // About 17 halvings reach the 1e-5 width. The last midpoint is returned, not the
            // bracket.
            growthRate = (left + right) / 2.0

            // 模拟成长过程
            var currentValue = init
            for (i in 0 until count) {
                currentValue *= (1 + growthRate)
            }

            // 更新二分区间
            if (currentValue < target) {
                left = growthRate
            } else {
                right = growthRate
            }
        }

        // 返回结果，将增长率乘以100转换成百分比形式
        return growthRate * 100.0
    }

}
