package pl.norririo.framework.core.taskSystem

import pl.norririo.framework.core.taskSystem.TaskServiceState.ERROR

/**
 * [needsInternetConnection] ^ before executing the task, the service checks if the device has internet and fails the task if not
 * [breakExecutionIfFails] ^ if the task fails, it cancels all other tasks pending for this service
 * [canBeCancelled] ^ makes the cancel button appear for the task or not
 * [showOnNotification] ^ makes the notification show up, when it's service is being executed */
abstract class BackgroundTask constructor(
    val serviceTask: ServiceTask,
    val breakExecutionIfFails: Boolean = false,
    val canBeCancelled: Boolean = true,
    val showOnNotification: Boolean = true,
    val needsInternetConnection: Boolean = false
) {

    open fun doOnError(throwable: Throwable) {
        //do something on error like removing temporary files
    }

    open fun execute(
        taskStateReceiver: (TaskState) -> Unit,
        errorReceiver: (ERROR) -> Unit = {}
    ) {
        // Wraps the caller's receiver so every state carries this task's notification and cancel
        // flags and is dropped once the task is interrupted.
        val receiver: (TaskState) -> Unit = { taskState ->
            taskState.showInProgressBar = showOnNotification
            taskState.showCancelButton = canBeCancelled
            if (!isInterrupted) {
                taskStateReceiver(taskState)
            }
        }

        // Errors go straight to errorReceiver and are not filtered by isInterrupted.
        doExecute(receiver, errorReceiver)
    }

    /**
     * States must be sent through receiver rather than an outer reference so the flags and the
     * interruption check apply.
     */
    abstract fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (ERROR) -> Unit)

    /**
     * Set when the BackgroundTask is being cancelled
     * Its states are no longer passed on once it is set*/
    var isInterrupted = false

}
