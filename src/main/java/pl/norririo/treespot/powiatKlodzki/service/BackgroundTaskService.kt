/*
 * A notification-backed background service that gives its base class a notification style,
 * notification id, channel name and task emitter. Its task list is collected from every App
 * component. Callers start it through start(), which passes the extras bundle on in the intent.
 */
package pl.norririo.treespot.powiatKlodzki.service

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import pl.norririo.framework.core.staticFactories.IntentFactory
import pl.norririo.framework.core.taskSystem.NotificationExecuteBackgroundTaskService
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.treespot.powiatKlodzki.App
import pl.norririo.treespot.powiatKlodzki.R

class BackgroundTaskService : NotificationExecuteBackgroundTaskService() {

    companion object {

        fun start(
                context: Context,
                bundle: Bundle
        ) {
            // ContextCompat uses startForegroundService on newer APIs and startService on older
            // ones. IntentFactory puts the bundle into the intent for this service class.
            ContextCompat.startForegroundService(
                    context,
                    IntentFactory.createWithBundle(context, BackgroundTaskService::class.java, bundle)
            )

        }
    }

    /**
     * Given a channel id, returns a builder with the color, small icon and decoded logo already
     * set.
     */
    override val notificationProvider: (channelId: String) -> NotificationCompat.Builder =
        { channelId ->
            NotificationCompat.Builder(this, channelId).apply {
                setColor(ContextCompat.getColor(this@BackgroundTaskService, R.color.black))
                setSmallIcon(R.drawable.ic_cloud_download)
                setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.logo))
            }
        }
    override val UPDATE_NOTIFICATION_ID = 1
    override val channelName: String = "Aktualizacje"
    override fun getEmitter(): TaskEmitter = TaskEmitter.BackgroundTaskEmitter

    /**
     * Joins each component's tasks in component order, so no components give an empty list. The
     * result is also printed to standard output.
     */
    override fun loadTaskList(extras: Bundle) = App.components.flatMap {
        it.getBackgroundTasks(extras)
    }.also{
        println(it)
    }


}
