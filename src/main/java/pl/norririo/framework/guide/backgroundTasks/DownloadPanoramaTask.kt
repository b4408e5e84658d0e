/*
 * Downloads panorama images for multimedia items and prunes the panorama folder to match the
 * database. When the sync preference demands Wi-Fi and there is none, doExecute returns without
 * downloading or reporting anything. Otherwise downloadPanoramas queries the multimedia rows and
 * keeps the panoramas. It fetches each one missing on disk into the panorama file provider as
 * <id>.jpg and reports progress through the receiver. Last, it deletes every file in that folder
 * that matches no current panorama.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.File

import org.koin.android.ext.android.getKoin

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingAudioTask
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class DownloadPanoramaTask :
    BackgroundTask(TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK, showOnNotification = true) {

    /**
     * Resolved from Koin on first access, so the lookup happens during the first doExecute rather
     * than at construction.
     */
    private val synchronizationPreferences: SynchronizationPreferences by lazy {
        TreespotApplication.application.getKoin().get()
    }


    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi) {
                downloadPanoramas(receiver)
            }
        } else {
            downloadPanoramas(receiver)
        }
    }

    private fun downloadPanoramas(
        receiver: (state: TaskState) -> Unit
    ) {
        val multimediaRepository = MultimediaRepository()
        val sql = MultimediaSqlBuilder().withType().buildSql(false)
        val multimedias = multimediaRepository.simpleGetAndConvertItems(sql)

        val fileLoader = FileLoader.OnlineLoader(TreespotApplication.application)
        val panoramaFileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.PANORAMA)

        var lastProgress = -1

        val panoramas = multimedias.filter { image -> image.type == MultimediaType.PANORAMA }
        panoramas.forEachIndexed { index, multimedia ->
            val imageUrl = UrlProvider.getItemPictureUrl(multimedia.id, ImageSize.XXLARGE)
            val imageName = "${multimedia.id}.jpg"
            // download only panoramas missing on disk
            if (!panoramaFileProvider.exists(imageName)) {
                // A null result from the loader skips the move, leaving that panorama missing
                // until a later run.
                fileLoader.load(imageUrl)?.let { file ->
                    panoramaFileProvider.moveFile(imageName, file)
                }
            }

            // Progress is computed after the item is handled, and the first item always reports
            // because lastProgress starts at -1.
            val progress = TaskState.calcProgress(index, panoramas.size)
            if (progress - lastProgress >= 4 || lastProgress == -1) {
                receiver.invoke(downloadingAudioTask.copy(progress = progress))
                lastProgress = progress
            }
        }

        // remove files of panoramas no longer in the database
        val images = panoramas.map { "${it.id}.jpg" }
        // listFiles returns null when the path is not a readable directory, which skips cleanup.
        // Otherwise every file whose name is not in the list is deleted: with panoramas 5 and 9,
        // 7.jpg goes, and with no panoramas the whole folder is emptied.
        File(panoramaFileProvider.path).listFiles()?.toList()
            ?.forEach { file -> if (!images.contains(file.name)) file.delete() }
    }
}
