/*
 * Declares a suspending service-state listener contract. Its companion reports whether a WORKING
 * state holds any DATABASE-type task.
 */
package pl.norririo.framework.core.taskSystem

interface TaskServiceObserver {
    suspend fun observeService(serviceListener: (TaskServiceState) -> Unit)

    companion object {
        fun checkIfServiceHasDatabaseTask(serviceState: TaskServiceState.WORKING) =
            serviceState.tasks.count { it.type == TaskType.DATABASE } != 0
    }
}
