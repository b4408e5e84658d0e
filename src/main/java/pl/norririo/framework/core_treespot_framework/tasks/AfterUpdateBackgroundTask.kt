/*
 * Makes a BackgroundTask run only when the database manager's wasUpdated flag is set; every
 * constructor option passes straight through to BackgroundTask unchanged.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import java.io.IOException

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager

/**
 * Task is executed only when [databaseManager] variable has set value in wasUpdated variable.
 */
abstract class AfterUpdateBackgroundTask(
    val databaseManager: AbstractDatabaseManager,
    serviceTask: ServiceTask,
    breakExecutionIfFails: Boolean = false,
    canBeCancelled: Boolean = true,
    showOnNotification: Boolean = true,
    needsInternetConnection: Boolean = false
) : BackgroundTask(
    serviceTask,
    breakExecutionIfFails,
    canBeCancelled,
    showOnNotification,
    needsInternetConnection
) {

    /**
     * Declares IOException for Java callers; this override only forwards to the inherited execute,
     * so any such exception comes from there.
     */
    @Throws(IOException::class)
    override fun execute(
        taskStateReceiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // When wasUpdated is false, nothing runs and neither receiver is called, so the caller
        // gets no state and no error for a skipped run.
        if (databaseManager.wasUpdated) super.execute(taskStateReceiver, errorReceiver)
    }

}
