package com.zaltazo.skilltree.game.algorithm.redpack

import com.zaltazo.skilltree.commons.core.utils.RandomUtils233
import kotlin.math.max
import kotlin.math.min

object RedPackAlgorithm {

    /**
     * 烘培红包
     *
     * 前 n-1 个人, 在`[ 保底价格 , 剩余红包 - 剩余人数 * 保底价格 ]`中随机取值, 最后一人拿走剩余的钱
     *
     * @param money           钱 (分)
     * @param peopleCount     人数
     * @param perPeopleMinMoney 单人最少能拿多少
     */
    @JvmStatic
    fun generateBakedRedPackList(money: Long, peopleCount: Long, perPeopleMinMoney: Long): MutableList<Long> {
        val list = mutableListOf<Long>()
        var restPeople = peopleCount
        var restMoney = money

        // Runs peopleCount - 1 draws; with one person or fewer the loop is skipped and the whole
        // amount becomes a single entry.
        for (i in 0 until (peopleCount - 1)) {
            // 动态最大
            val dyBakedMaxMoney = restMoney - restPeople * perPeopleMinMoney
            // The cap reserves the minimum for every remaining person, this one included: money
            // 100, 4 people, minimum 10 gives a first cap of 60. A cap below the minimum draws the
            // minimum, e.g. money 40 for 4 people at 10 gives 10 each.
            val randomBakedMoney = RandomUtils233.randomLong(
                perPeopleMinMoney,
                max(perPeopleMinMoney, dyBakedMaxMoney) + 1
            )

            restMoney -= randomBakedMoney
            restPeople -= 1

            list.add(randomBakedMoney)
        }

        // 全量投入
        list.add(restMoney)

        // The last entry takes the remainder, so the list always sums to money.
        return list
    }

    /**
     * 烘培红包 ( 补偿规则 )
     *
     * 上一个人拿得少于平均值时, 下一个人的最小值会得到补偿; 最后一人拿走剩余的钱
     *
     * @param money           钱 (分)
     * @param peopleCount     人数
     */
    @JvmStatic
    fun generateBakedRedPackListInCompensation(
        money: Long,
        peopleCount: Long
    ): MutableList<Long> {
        // peopleCount must be non-zero, since the Long divisions below throw ArithmeticException
        // on 0. Example: money 100 and 4 people give average 25 and cap min(50, 50) = 50.
        val list = mutableListOf<Long>()

        // 至少能拿到多少钱
        val minMoney = money / peopleCount / 2
        // 至多能够拿到多少钱 ( 稀释 )
        val maxMoney = min(
            (money / peopleCount) * 2,
            money / 2
        )
        val avgMoney = money / peopleCount

        // 临时红包
        var restMoney = money
        // 剩余人数
        var peopleCount = peopleCount
        // 处理金额正负差.
        var negativePrice = 0L

        // The range is fixed from the starting count, so decrementing peopleCount inside the loop
        // does not shorten it; it only tightens the cap.
        for (i in 0 until (peopleCount - 1)) {
            // 处理补偿
            negativePrice = if (negativePrice > 0) {
                negativePrice + 2
            } else {
                // A draw at or above the average resets the carry to 0; a shortfall is carried
                // forward plus 2.
                0
            }

            // 动态最大
            val dyBakedMaxMoney = max(
                1L,
                min(
                    maxMoney,
                    restMoney - peopleCount
                )
            )

            // 动态最小
            val dyBakedMinMoney = max(
                1L,
                min(
                    min(avgMoney, dyBakedMaxMoney),
                    minMoney + negativePrice
                )
            )
            // The floor never exceeds the cap, so this keeps the cap as it is.
            val dyMaxMoneyRefactor = max(dyBakedMinMoney, dyBakedMaxMoney)

            val randomBakedMoney = RandomUtils233.randomLong(
                dyBakedMinMoney,
                dyMaxMoneyRefactor + 1
            )

            // 与平均值的差额
            negativePrice = avgMoney - randomBakedMoney

            restMoney -= randomBakedMoney
            peopleCount--

            list.add(randomBakedMoney)
        }

        // 全量投入
        list.add(restMoney)

        return list
    }
}
