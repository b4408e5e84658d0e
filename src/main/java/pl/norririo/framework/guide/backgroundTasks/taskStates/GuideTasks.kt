/*
 * Task states that the guide's background services show for audio, GPX and router preparation.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

/**
 * The messages are resolved from TreespotApplication.application when these values are first read,
 * so the application must be set by then.
 */
val downloadingAudioTask = TaskState(
    message = TreespotApplication.application.getString(R.string.downloading_audio)
)

val gpxTask = TaskState(
    message = TreespotApplication.application.getString(R.string.downloading_gpx)
)

/**
 * Indeterminate, so no percentage is shown.
 */
val preparingRouterTask = TaskState(
    message = TreespotApplication.application.getString(R.string.preparing_router),
    indeterminate = true
)

/**
 * The terminal state, finished at progress 100.
 */
val routerReadyTask = TaskState(
    message = TreespotApplication.application.getString(R.string.router_ready),
    progress = 100,
    finished = true
)
