/*
 * Builds finished TaskState messages for the error, retry and no-internet cases. Only the error
 * message is determinate; the other two pass indeterminate true.
 */
package pl.norririo.framework.core.taskSystem

import android.content.Context
import pl.norririo.framework.core.R

object TaskStateProvider {
    fun getErrorTask(context: Context) =
        TaskState(R.string.error_occurred, context, true)

    fun getRetryTask(context: Context) =
        TaskState(R.string.attempt_to_resume_update, context, true, true)

    fun noInternetErrorTask(context: Context) =
        TaskState(R.string.no_internet_connection, context, true, true)
}
