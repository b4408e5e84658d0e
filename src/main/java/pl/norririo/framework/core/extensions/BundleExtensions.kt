/*
 * Stores tasks, an index, a version and HTML in a Bundle, and wraps a bundle into an Intent for a
 * class. A task exists when its int weight is above zero. A missing key reads as 0, so absent and
 * zero-weight tasks both count as absent.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.taskSystem.ServiceTask

fun Bundle.putTask(task: String, weight: Int = 1) = apply { putInt(task, weight) }

/**
 * The task itself is kept beside its weight, under its key with this suffix.
 */
private const val SERVICE_TASK_SUFFIX = "_service_task"

/**
 * For example, key "sync" stores the task under "sync_service_task" and its weight under "sync".
 */
fun Bundle.putServiceTask(task: ServiceTask, weight: Int = 1) = apply {
    putParcelable(task.key + SERVICE_TASK_SUFFIX, task)
    putInt(task.key, weight)
}

fun Bundle.getServiceTask(taskKey: String): ServiceTask? = getParcelable<ServiceTask>(taskKey + SERVICE_TASK_SUFFIX)

fun Bundle.getTaskWeight(taskKey: String) = getInt(taskKey)

fun Bundle.taskExists(task: String) = getTaskWeight(task) > 0


fun Bundle.getServiceTaskWeight(taskKey: ServiceTask) = getInt(taskKey.key)

fun Bundle.serviceTaskExists(serviceTask: ServiceTask) = getServiceTaskWeight(serviceTask) > 0

fun Bundle.putIndex(index: Int) = apply { putInt("INDEX", index) }

fun Bundle.getIndex() = getInt("INDEX")

fun Bundle.putVersion(version: String) = apply { putString("version", version) }

/**
 * A missing version reads as an empty string.
 */
fun Bundle.getVersion() = getString("version") ?: ""

fun Bundle.putHTML(html: String) = apply { putString("HTML", html) }

fun Bundle.getHTML() = getString("HTML") ?: ""

inline fun <reified T> Bundle.toIntent(context: Context) = Intent(context, T::class.java).apply { putExtras(this@toIntent) }
