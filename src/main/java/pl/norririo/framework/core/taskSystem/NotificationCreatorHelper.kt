/*
 * Adds and removes the cancel and retry actions on a shared notification builder, and reposts the
 * notification after each change. A button's action is found by its title, the localized cancel or
 * try-again string. The button's PendingIntent targets the service itself with extras of weighted
 * tasks and a marker, so pressing it comes back as a new start with those extras. The retry extras
 * give each unfinished task a weight from its list position, plus RETRY.
 */
package pl.norririo.framework.core.taskSystem

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import java.util.ConcurrentModificationException
import pl.norririo.framework.core.R
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.ServiceTaskConstants.*
import pl.norririo.library.android_utils_library.notificationManager

abstract class NotificationCreatorHelper {

    protected fun createCancelButton(
        service: LifecycleService,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        // The cancel action is added only when none with that title exists. The notification is
        // reposted only in that case, so repeated calls leave a single button.
        if (
            builder.mActions
                .any { it.title == service.getString(R.string.cancel) }.not()
        ) {

            val bundle = Bundle()
            bundle.putServiceTask(CANCEL)
            intent.putExtras(bundle)
            // A new action on each call makes this Intent differ from earlier ones, so the call
            // gets a fresh PendingIntent instead of updating an old one. Request code 1 also keeps
            // it apart from the retry intent, which uses 0.
            intent.action = System.currentTimeMillis().toString()
            builder.addAction(
                NotificationCompat.Action(
                    0,
                    service.getString(R.string.cancel),
                    PendingIntent.getService(service, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                )
            )
            service.notificationManager.notify(updateNotificationId, builder.build())

        }

    }

    protected fun removeCancelButton(
        service: LifecycleService,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        // Only the first action with the cancel title is removed. If the action list changes
        // during removal, the exception is logged, the button stays, and no repost happens.
        builder.mActions.firstOrNull { it.title == service.getString(R.string.cancel) }
            ?.let { action ->
                try {
                    builder.mActions.remove(action)
                    service.notificationManager.notify(updateNotificationId, builder.build())
                } catch (e: ConcurrentModificationException) {
                    println("FAILED TO REMOVE CANCEL BUTTON")
                    e.printStackTrace()
                }
            }
    }


    protected fun createTryAgainButton(
        service: LifecycleService,
        tasks: List<BackgroundTask>,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        // Old retry actions are removed first, so repeated failures leave one retry button.
        builder.mActions.removeAll { it.title == service.getString(R.string.try_again) }
        val bundle = Bundle()

        // Each task's weight falls with its list index (heavier tasks run first), so the retry
        // intent runs the unfinished tasks in their current order, the failed one first.
        tasks.forEachIndexed { index, task ->
            bundle.putServiceTask(task.serviceTask, tasks.size - index)
        }
        // RETRY travels with the task weights. The service's onStartCommand sees it and pushes the
        // retry state before it resumes.
        bundle.putServiceTask(RETRY)

        intent.putExtras(bundle)
        // The action and request code are fixed. With FLAG_UPDATE_CURRENT, a later retry therefore
        // replaces the extras of the earlier pending intent.
        intent.action = "TEST"


        builder.addAction(
            NotificationCompat.Action(
                R.drawable.ic_error,
                service.getString(R.string.try_again),
                PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            )
        )

        service.notificationManager.notify(updateNotificationId, builder.build())
    }

}
