/*
 * Background task that stores the audio file of every SOUND multimedia locally, then deletes
 * stored files that match none of them. The Wi-Fi-only synchronization preference decides whether
 * downloading may run. Files already present are not fetched again, and progress goes to the
 * receiver in throttled steps.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.File
import org.koin.android.ext.android.inject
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
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileLoader

class DownloadAudioTask : BackgroundTask(
    TreespotTaskConstants.DOWNLOAD_AUDIO_TASK
) {

    /**
     * Resolved through Koin from the application on first use.
     */
    private val synchronizationPreferences: SynchronizationPreferences by TreespotApplication.application.inject()

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // With the Wi-Fi-only preference set and no Wi-Fi connection, the task does not download,
        // clean up or report any state.
        when {
            synchronizationPreferences.synchronizeOverWifiOnly() ->
                if (TreespotApplication.application.isConnectedViaWiFi) downloadAudioMultimedias(receiver)
            else -> downloadAudioMultimedias(receiver)
        }
    }

    private fun downloadAudioMultimedias(receiver: (TaskState) -> Unit) {
        MultimediaRepository()
            .let {
                val sql = MultimediaSqlBuilder()
                    .withType()
                    .buildSql(false)
                it.simpleGetAndConvertItems(sql)
            }
            .let {
                val fileLoader = FileLoader.OnlineLoader(TreespotApplication.application)
                val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)
                var lastProgress = -1
                val audioMultimedias = it.filter { it.type == MultimediaType.SOUND }
                audioMultimedias.forEachIndexed { index, multimedia ->
                    val url = "${TreespotDatabaseManager.baseUrl}/media/get/${multimedia.id}"
                    val fileName = "${multimedia.id}.mp3"
                    // A missing file is downloaded from the media endpoint by id. If the loader
                    // returns null, nothing is stored and the loop moves on.
                    if (!fileProvider.exists(fileName)) {
                        fileLoader.load(url)?.let {
                            fileProvider.moveFile(fileName, it)
                        }
                    }
                    // Report progress only when it advanced by at least 4 points
                    val progress = TaskState.calcProgress(index, audioMultimedias.size)
                    // The first item always reports. After that, if 10 was the last value sent, 13
                    // is skipped and 14 is sent.
                    if (progress - lastProgress >= 4 || lastProgress == -1) {
                        receiver(downloadingAudioTask.copy(progress = progress))
                        lastProgress = progress
                    }
                }
                // Remove stored audio files that no longer belong to any multimedia
                val downloaded = audioMultimedias.map { "${it.id}.mp3" }
                File(fileProvider.path)
                    .listFiles()?.toList().orEmpty()
                    .filter { !downloaded.contains(it.name) }
                    .forEach { it.delete() }
            }
    }

}
