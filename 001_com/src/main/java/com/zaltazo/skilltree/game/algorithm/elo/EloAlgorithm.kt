/*
 * Computes Elo expected scores and applies one rating update to two players through PlayerEloApi,
 * reading both ratings before writing either back.
 */
package com.zaltazo.skilltree.game.algorithm.elo

import kotlin.math.pow

/**
 * 游戏胜负/得分计算公式
 *
 */
object EloAlgorithm {


    /**
     * 得分 计算 Elo 分数的公式
     *
     * <p> Re = 1/ (1+ 10^((Rn-Re)/400))</p>
     */
    @JvmStatic
    fun expectedScore(ratingA: Double, ratingB: Double): Double {
        // Ratings 1600 against 1400 give 1 / (1 + 10^-0.5) ≈ 0.76; equal ratings give 0.5, and the
        // two players' values always sum to 1.
        return 1.0 / (1.0 + 10.0.pow((ratingB - ratingA) / 400))
    }

    /**
     * 根据得分, 更新 Elo 分数
     *
     * 继承自 [PlayerEloApi] 进行操作
     */
    @JvmStatic
    fun updateRatings(
        playerEloA: PlayerEloApi,
        playerEloB: PlayerEloApi,
        scoreA: Long,
        scoreB: Long,
        kFactor: Double
    ) {
        val eloA = playerEloA.eloLevel
        val eloB = playerEloB.eloLevel

        // 计算预期得分
        val expectedA = expectedScore(eloA, eloB)
        val expectedB = expectedScore(eloB, eloA)

        // 计算实际得分
        val actualA = if (scoreA > scoreB) 1.0 else if (scoreA < scoreB) 0.0 else 0.5
        // Both actual results sum to 1, as do the expected ones, so with one shared kFactor A's
        // gain equals B's loss.
        val actualB = 1.0 - actualA

        // 更新Elo等级分数
        val newEloA = eloA + kFactor * (actualA - expectedA)
        val newEloB = eloB + kFactor * (actualB - expectedB)

        // 将新的等级分数设置回Player对象
        playerEloA.eloLevel = newEloA
        playerEloB.eloLevel = newEloB
    }
}
