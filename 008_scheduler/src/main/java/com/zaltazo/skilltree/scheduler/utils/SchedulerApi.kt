/*
 * Declares one-shot and periodic scheduling of named tasks, by absolute time in epoch milliseconds
 * or by a delay, plus shutdown.
 */
package com.zaltazo.skilltree.scheduler.utils

import com.zaltazo.skilltree.scheduler.core.dto.NamedSchedulerTask
import java.util.concurrent.TimeUnit

/**
 * Periodic methods take separate units for the first delay and the period, so they can differ,
 * such as a delay in seconds and a period in minutes.
 */
interface SchedulerApi {

    /**
     * 在指定时间点执行任务
     */
    fun scheduleAt(atTimeMs: Long, task: NamedSchedulerTask)

    /**
     * 延迟指定时间后执行任务
     */
    fun scheduleDelay(delay: Long, unit: TimeUnit, task: NamedSchedulerTask)

    /**
     * 周期性调度：首次执行在delay之后，随后每个period执行一次
     */
    fun schedulePeriodTaskDelay(
        delay: Long,
        unit: TimeUnit,
        period: Long,
        periodUnit: TimeUnit,
        task: NamedSchedulerTask
    )

    /**
     * 在指定时间点后周期性执行任务
     */
    fun schedulePeriodTaskAt(
        atTimeMs: Long,
        period: Long,
        periodUnit: TimeUnit,
        task: NamedSchedulerTask
    )

    /**
     * 关闭调度器
     */
    fun shutdown()
}
