/*
 * Chooses which background tasks to run from a start's extras. When START_ALL has a positive
 * weight, every loaded task runs in list order. Otherwise only tasks whose serviceTask has a
 * positive weight in the extras are kept, sorted by that weight. Subclasses supply the task list
 * and the stop behaviour.
 */
package pl.norririo.framework.core.taskSystem

import android.os.Bundle
import androidx.lifecycle.LifecycleService
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.core.taskSystem.ServiceTaskConstants.START_ALL

abstract class GatherBackgroundTaskService : LifecycleService() {
    protected abstract fun stopTaskService()

    protected abstract fun loadTaskList(extras: Bundle): List<BackgroundTask>

    fun pickTasks(extras: Bundle): List<BackgroundTask> = when {
        extras.getServiceTaskWeight(START_ALL) > 0 -> loadTaskList(extras)

        else -> loadTaskList(extras).also { println("LOADED TASKS $it") }
            .also { println("EXTRAS $extras") }
            .filter { extras.getServiceTaskWeight(it.serviceTask) > 0 }
            // Tasks with a higher weight come first
            .sortedWith(object : Comparator<BackgroundTask> {
                // The arguments are compared in reverse order, so for weights 1 and 3 the
                // comparison is 3 against 1, and the weight-3 task sorts first.
                override fun compare(task: BackgroundTask, task1: BackgroundTask): Int = extras.getServiceTaskWeight(task1.serviceTask).compareTo(extras.getServiceTaskWeight(task.serviceTask))

            })
            .also { println("FILTERED $it") }

    }
        .also { println("RESULT $it") }
}
