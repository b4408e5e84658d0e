/*
 * Runs background tasks as a foreground service and shows their progress in one notification.
 * onStartCommand brings up the notification, then either handles a cancel request or subscribes to
 * the task-state emitter. onTaskChanged turns each state into progress, text and a cancel button.
 * A failure pushes an error or no-internet state. If a failed task breaks execution, a retry
 * button resends the unfinished tasks. One lazily built builder serves every update, so actions
 * added or removed stay on later notifications.
 */
package pl.norririo.framework.core.taskSystem

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import io.reactivex.disposables.Disposable
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.core.taskSystem.ServiceTaskConstants.*
import pl.norririo.library.android_utils_library.notificationManager
import pl.norririo.library.mvvm.architecture.error.NoInternetException

abstract class NotificationExecuteBackgroundTaskService : ExecuteBackgroundTaskService() {

    abstract val channelName: String

    /**
     * startForeground and every notify use the same id, so each update replaces one notification.
     */
    abstract val UPDATE_NOTIFICATION_ID: Int

    open val BACKGROUND_CHANNEL_ID: String = "backgroundChannelId"

    /**
     * Pushed for any failure that does not qualify as a no-internet error.
     */
    open val defaultErrorTask: TaskState = errorTask

    /**
     * Each read builds a fresh explicit Intent for the concrete service class, so extras set for
     * one button don't carry into another.
     */
    private val thisIntent: Intent
        get() = Intent(this, javaClass)

    // Replacing the subscription disposes the previous one
    private var taskDisposable: Disposable? = null
        set(value) {
            field?.dispose()
            field = value
        }

    private fun prepareNotification(builder: NotificationCompat.Builder) =
        builder.apply {
            setOnlyAlertOnce(true)
            // Before Android O there are no channels, so low priority and silence are set on the
            // builder instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                setPriority(NotificationCompat.PRIORITY_LOW)
                setSound(null)
            }
        }

    abstract val notificationProvider: (channelId: String) -> NotificationCompat.Builder

    /**
     * On Android O and later, first use registers the channel before the provider creates the
     * builder.
     */
    private val builder by lazy {
        createChannelId()
            .let(notificationProvider)
            .let { prepareNotification(it) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without an intent or extras goes straight to the base class and does not touch
        // the notification.
        intent?.extras?.let { extras ->
            startForeground(UPDATE_NOTIFICATION_ID, builder.build())
            if (extras.getServiceTaskWeight(CANCEL) > 0) {
                // The base class's cancel branch stops the service and reports it idle.
                return super.onStartCommand(intent, flags, startId).also { notificationManager.cancel(UPDATE_NOTIFICATION_ID) }
            } else {
                if (extras.getServiceTaskWeight(RETRY) > 0) {
                    // The retry state is pushed before the new subscription is made.
                    getEmitter().pushTaskState(TaskStateProvider.getRetryTask(this))
                }
                // Each non-cancel start replaces the subscription, and the setter disposes the old
                // one, so only one subscriber updates the notification.
                taskDisposable = getEmitter()
                    .emitter
                    .subscribe { onTaskChanged(it, builder) }
                return super.onStartCommand(intent, flags, startId)
            }
        } ?: return super.onStartCommand(intent, flags, startId)

    }

    open fun onTaskChanged(task: TaskState, builder: NotificationCompat.Builder) {
        // States with showInProgressBar false leave the notification unchanged.
        if (task.showInProgressBar) {
            if (task.indeterminate) {
                builder.setProgress(1, 1, true)
            } else {
                // Progress is read against a maximum of 100, so a progress of 40 fills 40% of the
                // bar.
                builder.setProgress(100, task.progress, false)
            }

            if (task.showCancelButton) {
                createCancelButton(this, builder, thisIntent, UPDATE_NOTIFICATION_ID)
            } else {
                removeCancelButton(this, builder, thisIntent, UPDATE_NOTIFICATION_ID)
            }
            ServiceLogger.log("Updating message with ${task.message}")
            builder.setContentText(task.message)
            // A throwable from notify is caught and dropped, so the subscriber keeps receiving
            // states.
            try {
                notificationManager.notify(UPDATE_NOTIFICATION_ID, builder.build())
            } catch (throwable: Throwable) {
            }
        }
    }

    override fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        super.onSomeTasksFailed(unfinishedTasks)
        // A retry button is offered only when some unfinished task breaks execution on failure.
        // Otherwise the service stops.
        if (unfinishedTasks.any { it.breakExecutionIfFails }) {
            ServiceLogger.log("Error. Creating retry button")
            createTryAgainButton(this, unfinishedTasks, builder, thisIntent, UPDATE_NOTIFICATION_ID)
        } else {
            stopTaskService()
        }
    }

    private fun createChannelId(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(BACKGROUND_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW)
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }

        return BACKGROUND_CHANNEL_ID
    }

    override fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean {
        println("ERROR OCCURED IN SERVICE $throwable")
        when {
            // A NoInternetException counts only for tasks that need a connection. For any other
            // task it falls to defaultErrorTask.
            throwable is NoInternetException && task.needsInternetConnection -> {
                getEmitter().pushTaskState(TaskStateProvider.noInternetErrorTask(this))
            }

            else -> {
                getEmitter().pushTaskState(defaultErrorTask)
            }
        }
        return super.takeCareOfError(task, throwable)
    }

    override fun stopTaskService() {
        super.stopTaskService()
        // Passing true also removes the ongoing notification.
        stopForeground(true)
    }

    override fun onDestroy() {
        // The setter disposes the current subscription.
        taskDisposable = null
        super.onDestroy()
    }

    /**
     * Inheriting the helper lets the service call the button functions without a qualifier.
     */
    companion object : NotificationCreatorHelper()
}
