/*
 * Shared unfinished task states for the offline map download and the elevation data download.
 */
package pl.norririo.framework.guide.backgroundTasks.taskStates

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

/**
 * Each message is looked up once, when these top-level values are first used, so the application
 * must already be set by then.
 */
val downloadingOfflineMapsTask = TaskState(
    message = TreespotApplication.application.getString(R.string.download_maps),
    finished = false
)

val downloadingElevationDataTask = TaskState(
    message = TreespotApplication.application.getString(R.string.downloading_elevation_data),
    finished = false
)
