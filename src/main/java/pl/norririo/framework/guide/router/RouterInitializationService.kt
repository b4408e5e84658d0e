/*
 * Runs a foreground background-task service that builds the routers from the current database. The
 * base service shows a notification on the update channel and takes its tasks from loadTaskList.
 * It reports progress through RouterTaskEmitter and stops itself through stopTaskService.
 * defaultStart is the entry point: it launches the service with the create-router task key.
 */
package pl.norririo.framework.guide.router

import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.staticFactories.IntentFactory
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.NotificationExecuteBackgroundTaskService
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.RouterTypePickHelper
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.backgroundTasks.CreateNavigationRouterTask
import pl.norririo.framework.guide.backgroundTasks.CreateRouterTask
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

class RouterInitializationService : NotificationExecuteBackgroundTaskService() {
    /**
     * Takes the notification channel id and builds a notification tinted black with the app's
     * small icon.
     */
    override val notificationProvider: (String) -> NotificationCompat.Builder =
        {
            NotificationCompat.Builder(this, it)
                .apply { color = ContextCompat.getColor(this@RouterInitializationService, R.color.black) }
                .setSmallIcon(R.drawable.notification_icon)
        }

    override val channelName: String = TreespotApplication.getString(R.string.update)

    override val UPDATE_NOTIFICATION_ID: Int = 1

    override fun getEmitter(): TaskEmitter = RouterTaskEmitter

    /**
     * The extras are ignored. Both tasks are returned every time, each bound to the database
     * current at load time, with the basic router task listed first.
     */
    override fun loadTaskList(extras: Bundle): List<BackgroundTask> {
        val task = CreateRouterTask(TreespotDatabaseManager.currentDatabase)
        val navigationTask = CreateNavigationRouterTask(TreespotDatabaseManager.currentDatabase)
        return listOf(task, navigationTask)
    }

    override fun stopTaskService() = stopSelf()

    companion object {
        // The service is started as a foreground service, so on newer Android versions it must
        // post its notification soon after it starts. ControlledRouterImpl calls this after every
        // qualifying database event.
        fun defaultStart() {
            val bundle = Bundle()
            bundle.putServiceTask(RouterTypePickHelper.CREATE_ROUTER_TASK)

            ContextCompat
                .startForegroundService(
                    TreespotApplication.application,
                    IntentFactory.createWithBundle(TreespotApplication.application, RouterInitializationService::class.java, bundle)
                )
        }
    }
}
