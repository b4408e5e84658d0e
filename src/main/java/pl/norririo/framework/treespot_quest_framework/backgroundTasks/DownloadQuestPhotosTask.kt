/*
 * Downloads the picture of every quest that has one, as a background task that honours the
 * Wi-Fi-only synchronization setting. doExecute checks the preference and the connection.
 * downloadQuestPhotos then loads the quest list from the database and fetches each picture in turn
 * at the configured default size. It reports throttled progress to the receiver as it goes.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import org.koin.android.ext.android.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.backgroundTask.getDownloadingPhotoTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class DownloadQuestPhotosTask : BackgroundTask(QuestTaskConstants.DOWNLOAD_QUEST_PICTURES_TASK) {

    /**
     * Resolved lazily from the application's Koin context, because this class is not a
     * KoinComponent.
     */
    private val synchronizationPreferences: SynchronizationPreferences by TreespotApplication.application.inject()

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> (Unit)
    ) {
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi) {
                downloadQuestPhotos(receiver)
            }
        } else {
            downloadQuestPhotos(receiver)
        }
    }

    /**
     * Builds the repository chain by hand on each call, queries quests with photos and drops any
     * whose photo string is empty.
     */
    private fun getQuestList(): List<Quest> {
        val repository = QuestRepository(
            questGameRepository = QuestGameRepository(
                questTaskRepository = QuestTaskRepository(
                    converter = QuestTaskConverter()
                )
            )
        )

        return repository.simpleGetAndConvertItems(
            QuestSqlBuilder().withPhoto().buildSql()
        ).filter { quest -> quest.photo.isNotEmpty() }
    }

    private fun downloadQuestPhotos(receiver: (TaskState) -> Unit) {
        val eventList = getQuestList()
        val imageManager = TreespotApplication.imageManager
        // -1 marks that nothing has been reported yet.
        var lastReceivedProgress = -1
        // blockingGet makes each download finish before the next one starts, so the loop runs one
        // photo at a time on the task's thread.
        eventList.forEachIndexed { index, quest ->
            imageManager
                .downloadOnly(UrlProvider.getQuestPictureUrl(quest.id, TreespotApplication.settings.defaultPhotoSize))
                .blockingGet()

            val progress = TaskState.calcProgress(index, eventList.size)

            // Report only the first step and then every change of at least 4 points
            if (progress - lastReceivedProgress >= 4 || lastReceivedProgress == -1) {
                receiver(getDownloadingPhotoTask().copy(progress = progress))
                lastReceivedProgress = progress
            }
        }
    }
}
