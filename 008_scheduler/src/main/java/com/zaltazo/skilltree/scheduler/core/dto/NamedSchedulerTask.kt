/*
 * Pairs a Runnable with a name and start time, delegating run to it.
 */
package com.zaltazo.skilltree.scheduler.core.dto

data class NamedSchedulerTask(
    val taskName: String,
    val runnable: Runnable,
    val startTimeMs: Long = System.currentTimeMillis()
) : Runnable by runnable
