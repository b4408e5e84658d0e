/*
 * Writes debug lines under the tag SERVICE with a fixed prefix, but only while enabled is true.
 * logTasks logs each task's class. logError prints the stack trace even when logging is disabled.
 */
package pl.norririo.framework.core.taskSystem

import android.util.Log

object ServiceLogger {

    var enabled = true

    fun log(message: String) {
        if (enabled) {
            Log.d("SERVICE", "|   $message")
        }
    }

    fun logTasks(tasks: Collection<BackgroundTask>) {
        tasks.forEach { task ->
            log(task.javaClass.toString())
        }
    }

    fun logError(throwable: Throwable? = null, message: String? = null) {
        throwable?.printStackTrace()
        message?.let { logMessage(it) }
    }

    private fun logMessage(message: String) {
        log(message)
    }

}
