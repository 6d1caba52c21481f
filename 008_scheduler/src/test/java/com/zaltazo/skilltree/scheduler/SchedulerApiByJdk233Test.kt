/*
 * Schedules four tasks at known offsets and records each run in milliseconds since start. After
 * two seconds it shuts the scheduler down and checks that nothing runs afterwards and that each
 * task's runs came at their expected times.
 */
package com.zaltazo.skilltree.scheduler

import com.zaltazo.skilltree.scheduler.core.dto.NamedSchedulerTask
import com.zaltazo.skilltree.scheduler.utils.SchedulerApiByJdk233
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class SchedulerApiByJdk233Test {

    @Test
    fun tasksRunAtTheirTimes() {
        val scheduler = SchedulerApiByJdk233("test")
        val startMs = System.currentTimeMillis()
        val runs = ConcurrentHashMap<String, MutableList<Long>>()
        // Each task appends its elapsed time to a thread-safe list stored under its name.
        fun task(name: String) = NamedSchedulerTask(name, Runnable {
            runs.computeIfAbsent(name) { CopyOnWriteArrayList() }.add(System.currentTimeMillis() - startMs)
        })

        scheduler.scheduleAt(startMs + 300, task("at"))
        scheduler.scheduleDelay(100, TimeUnit.MILLISECONDS, task("delay"))
        // The periodic tasks start at 700 ms and 500 ms, so with a one-second period each runs
        // twice within the two-second window.
        scheduler.schedulePeriodTaskDelay(700, TimeUnit.MILLISECONDS, 1, TimeUnit.SECONDS, task("periodDelay"))
        scheduler.schedulePeriodTaskAt(startMs + 500, 1, TimeUnit.SECONDS, task("periodAt"))
        Thread.sleep(2000)
        scheduler.shutdown()
        // The snapshot is taken right after shutdown; comparing it again a second later shows that
        // no run happened after shutdown.
        val snapshot = runs.mapValues { it.value.toList() }
        Thread.sleep(1000)

        assertEquals(snapshot, runs.mapValues { it.value.toList() })
        assertFirstRuns(snapshot["delay"], 100, 1)
        assertFirstRuns(snapshot["at"], 300, 1)
        assertFirstRuns(snapshot["periodDelay"], 700, 2)
        assertFirstRuns(snapshot["periodAt"], 500, 2)
    }

    /**
     * The first run comes at firstMs and any second one a second later, each within 300 ms.
     */
    private fun assertFirstRuns(runMs: List<Long>?, firstMs: Long, count: Int) {
        assertEquals(count, runMs!!.size, runMs.toString())
        // Run i is expected at firstMs + i*1000. For example, runs at 510 and 1520 for periodAt
        // give offsets of 10 and 20, both within 0..300.
        runMs.forEachIndexed { i, ms -> assertTrue(ms - firstMs - i * 1000 in 0..300, runMs.toString()) }
    }
}
