/*
 * Downloads OpenStreetMap tiles for an area into the map file folder. doExecute reads the bounds
 * and the zoom range from the extras Bundle and lets OsmOfflineMapsUpdater list the tile URLs. It
 * then downloads the tiles one at a time, reports progress before each tile, and stops as soon as
 * the task is interrupted.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Bundle

import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.downloader.OsmOfflineMapsUpdater

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingOfflineMapsTask

class DownloadMapTask(private val extras: Bundle) :
    BackgroundTask(TreespotTaskConstants.DOWNLOAD_MAP_TASK,
        showOnNotification = true
    ) {


    override fun doExecute(
        receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // The extra under offlineMapsBounds must be a LatLngBounds, or the cast below throws; a
        // missing zoom extra reads as 0, because Bundle.getInt defaults to 0.
        val bounds = extras.get("offlineMapsBounds")
        val minOfflineMapsZoom = extras.getInt("minOfflineMapsZoom")
        val maxOfflineMapsZoom = extras.getInt("maxOfflineMapsZoom")

        val urlPattern = "http://%s.tile.openstreetmap.org/%d/%d/%d.png"
        val updater =
            OsmOfflineMapsUpdater(urlPattern,
                "Mapnik",
                bounds as LatLngBounds,
                minOfflineMapsZoom,
                maxOfflineMapsZoom)

        val mapTileUrlList = updater.getMapTileUrlList()
        var lastProgress = -1
        mapTileUrlList.forEachIndexed { index: Int, url: String ->
            if (isInterrupted) return
            val progress = TaskState.calcProgress(index, mapTileUrlList.size)
            // report progress only in steps of at least 4
            if (progress - lastProgress >= 4 || lastProgress == -1) {
                receiver(downloadingOfflineMapsTask.copy(progress = progress))
                lastProgress = progress
            }
            // A failed tile is only printed, so the loop goes on with the next URL and the task
            // still ends normally.
            try {
                updater.download(
                    TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path,
                    url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
