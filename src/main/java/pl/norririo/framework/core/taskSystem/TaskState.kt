/*
 * Holds a task's message and progress percentage, buildable from a string resource.
 */
package pl.norririo.framework.core.taskSystem

import android.content.Context

data class TaskState(val message: String, var progress: Int = 0, val finished: Boolean = false, val indeterminate: Boolean = false) {

    /**
     * Declared in the body, so not part of equals, hashCode or copy.
     */
    internal var showInProgressBar: Boolean = true

    internal var showCancelButton: Boolean = true

    constructor(messageResource: Int, context: Context, finished: Boolean = false, indeterminate: Boolean = false, progress: Int = 0) : this(
        context.getString(messageResource), progress, finished, indeterminate
    )

    fun setProgress(number: Number, of: Number) {
        progress = calcProgress(number, of)
    }

    companion object {
        /**
         * Divides as doubles and truncates: 3 of 4 gives 75, 2 of 3 gives 66. A positive number of
         * 0 gives Int.MAX_VALUE, and 0 of 0 gives 0.
         */
        fun calcProgress(number: Number, of: Number) = ((number.toDouble() / of.toDouble()) * 100).toInt()
    }
}
