/*
 * Implements SchedulerApi on a one-thread ScheduledExecutorService, so tasks run one at a time in
 * order of due time. The thread is a daemon named after poolName. Absolute-time methods turn
 * atTimeMs into a delay from the current clock, and periodic methods schedule at a fixed rate.
 */
package com.zaltazo.skilltree.scheduler.utils

import com.zaltazo.skilltree.scheduler.core.dto.NamedSchedulerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class SchedulerApiByJdk233(
    private val poolName: String
) : SchedulerApi {

    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1) { r ->
        Thread(r).apply {
            name = "Scheduler233-$poolName"
            isDaemon = true
        }
    }

    override fun scheduleAt(
        atTimeMs: Long,
        task: NamedSchedulerTask
    ) {
        // A past atTimeMs gives a negative delay, which the executor runs at once; 500 ms ago
        // gives -500.
        val delay = atTimeMs - System.currentTimeMillis()
        scheduler.schedule(task, delay, TimeUnit.MILLISECONDS)
    }

    override fun scheduleDelay(
        delay: Long,
        unit: TimeUnit,
        task: NamedSchedulerTask
    ) {
        scheduler.schedule(task, delay, unit)
    }

    override fun schedulePeriodTaskDelay(
        delay: Long,
        unit: TimeUnit,
        period: Long,
        periodUnit: TimeUnit,
        task: NamedSchedulerTask
    ) {
        // the delay and the period each have their own unit; both go to nanoseconds, so no
        // precision is lost
        scheduler.scheduleAtFixedRate(task, unit.toNanos(delay), periodUnit.toNanos(period), TimeUnit.NANOSECONDS)
    }

    override fun schedulePeriodTaskAt(
        atTimeMs: Long,
        period: Long,
        periodUnit: TimeUnit,
        task: NamedSchedulerTask
    ) {
        val initialDelay = atTimeMs - System.currentTimeMillis()
        // toMillis truncates, so 1500 microseconds becomes a 1 ms period.
        scheduler.scheduleAtFixedRate(task, initialDelay, periodUnit.toMillis(period), TimeUnit.MILLISECONDS)
    }

    override fun shutdown() {
        // Returns without waiting; queued one-shot tasks still run but periodic ones stop.
        scheduler.shutdown()
    }
}
