package pl.norririo.framework.core_treespot_framework.backgroundTask

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * State of a photo download, at 0 %; tasks report progress on copies.
 */
fun getDownloadingPhotoTask() = TaskState(TreespotApplication.getString(R.string.downloading_photos))
