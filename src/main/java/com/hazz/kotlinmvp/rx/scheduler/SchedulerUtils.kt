/*
 * Returns a new IoMainScheduler on each call, typed for the caller's stream.
 */
package com.hazz.kotlinmvp.rx.scheduler

object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }
}
