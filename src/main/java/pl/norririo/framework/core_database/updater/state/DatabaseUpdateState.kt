/*
 * Pairs the readiness flags with the current task's progress, which can be replaced.
 */
package pl.norririo.framework.core_database.updater.state

import pl.norririo.framework.core.taskSystem.TaskState

data class DatabaseUpdateState(
    val state: DatabaseState,
    var taskState: TaskState

)
